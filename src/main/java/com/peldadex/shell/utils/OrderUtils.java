/*
 * Builds pickup times in 5-minute slots from 6:00 to 10:30 using the current device clock, and
 * tells whether the clock is still before the 10:30 cutoff.
 */
package com.peldadex.shell.utils;

import com.peldadex.shell.bean.order.PickupTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class OrderUtils {
	
	/** 取货时间最小小时数 */
	public final static int PICKUP_TIME_MIN_HOUR = 6;
	/** 取货时间最大小时数 */
	public final static int PICKUP_TIME_MAX_HOUR = 10;
	/** 取货时间间隔分钟数 */
	public final static int PICKUP_TIME_INTERVAL = 5;
	/** 半小时 */
	public final static int HALF_AN_HOUR = 30;
	/** 12等份 */
	public final static int INTERVAL_COUNT = 12;
	
	/**
	 * 是否显示门店信息
	 * @param type
	 * @return
	 */
	public static boolean showShopInfo(int type) {
		// Only type 1 hides shop info.
		return type != 1;
	}
	
	/**
	 * 是否在时间范围内
	 * @return
	 */
	public static boolean isPickupTimeRange() {
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		
		// Only the upper bound is checked: true up to 10:29, false from 10:30 on; early hours such
		// as 3:00 also give true.
		return hour <= PICKUP_TIME_MAX_HOUR && !(hour == PICKUP_TIME_MAX_HOUR && minute >= HALF_AN_HOUR);
	}
	
	/**
	 * 获取取货时间列表
	 * @return
	 */
	public static List<PickupTime> getPickupTimeList() {
		
		List<PickupTime> list = new ArrayList<PickupTime>();
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		
		//超过取货时间 返回null
		if (hour > PICKUP_TIME_MAX_HOUR || (hour == PICKUP_TIME_MAX_HOUR && minute >= HALF_AN_HOUR)) {
			return null;
		}
		
		// Before 6:00 the list starts at 6:00; otherwise it starts at the next 5-minute slot, e.g.
		// 7:13 gives 13/5+1 = 3, i.e. 7:15, while 7:57 gives 12, which rolls over to 8:00.
		int startHour = hour < PICKUP_TIME_MIN_HOUR ? PICKUP_TIME_MIN_HOUR : hour;
		int startIntervalCount = 0;
		if (hour < PICKUP_TIME_MIN_HOUR) {
			startIntervalCount = 0;
		} else if (minute / PICKUP_TIME_INTERVAL + 1 >= INTERVAL_COUNT) {
			startHour ++;
			startIntervalCount = 0;
		} else {
			startIntervalCount = minute / PICKUP_TIME_INTERVAL + 1;
		}
		//循环添加取货时间
		for (int i = startHour; i <= PICKUP_TIME_MAX_HOUR; i ++) {
			int intervalStart = (i == startHour ? startIntervalCount : 0);
			// Hour 10 stops at slot index 6, so 10:30 is the last time; minutes are stored
			// unpadded, e.g. "5" not "05".
			int intervalEnd = i == PICKUP_TIME_MAX_HOUR ? 7 : INTERVAL_COUNT;
			for (int j = intervalStart; j < intervalEnd; j ++) {
				PickupTime time = new PickupTime();
				time.setHour("" + i);
				time.setMinute("" + (j * PICKUP_TIME_INTERVAL));
				list.add(time);
			}
		}
		
		return list;
	}

}
