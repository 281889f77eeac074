/*
 * Shows the delivery address and an estimated delivery time on the goods detail page. initAddress
 * uses the first saved address, or falls back to the current shop's area followed by "附近" when
 * there are none. Both paths fill the delivery line from a string resource with a time 40 minutes
 * from now, labelled 今天 or 明天. setShowMore reveals the more arrow only when there is more than one
 * address.
 */
package com.peldadex.shell.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.shell.R;
import com.peldadex.shell.bean.address.ShipAddress;
import com.peldadex.shell.bean.shop.Shop;
import com.peldadex.shell.ui.home.GlobalShopManager;
import com.peldadex.shell.utils.CommonUtils;
import com.peldadex.shell.utils.DateUtils;
import com.peldadex.shell.utils.StringUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GoodsDetailAdressInfoView extends LinearLayout {
    private TextView tv_address, tv_delivery;
    private ImageView iv_more;

    public GoodsDetailAdressInfoView(Context context) {
        this(context, null);
    }

    public GoodsDetailAdressInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailAdressInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(ResourceUtils.getColor(R.color.white));
        setOrientation(VERTICAL);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_goods_detail_address_view, this);
        tv_address = findViewById(R.id.tv_address);
        tv_delivery = findViewById(R.id.tv_delivery);
        iv_more = findViewById(R.id.iv_more);
    }


    /**
     * addressInfo must be non-null. This method does not touch the more arrow.
     */
    public void setAddressInfo(ShipAddress addressInfo) {
        tv_address.setText("" + addressInfo.formatAddress());
        tv_delivery.setText(getDeliveryString());
    }

    /**
     * 初始化地址
     */
    public void initAddress(List<ShipAddress> addresslist) {
        // For a null or empty list, the texts stay as they were if no current shop exists either.
        // The arrow's visibility is left untouched on this branch.
        if (CommonUtils.isEmpty(addresslist)) {
            Shop shop = GlobalShopManager.getInstance().getShop();
            if (shop != null) {
                tv_address.setText(shop.getLocationModel().getSmallAddress() + "附近");
                tv_delivery.setText(getDeliveryString());
            }
        } else {
            // With a single address the arrow is hidden.
            setShowMore(addresslist.size() <= 1 ? false : true);
            setAddressInfo(addresslist.get(0));
        }
    }

    private String getDeliveryString() {
        return String.format(ResourceUtils.getString(R.string.goods_detail_addrese_delivery), getDeliveryTime());
    }

    /**
     * 获取配送时间
     */
    private String getDeliveryTime() {
        // Compares today's day string with the day of month 40 minutes ahead. For example, at
        // 23:50 on the 14th the end is "15", so the result is 明天 plus the time formatted with
        // DateUtils.hhmm. Because this is a string match, it holds only when
        // DateUtils.getCurrentDay returns the day number in the same form that String.valueOf
        // produces, such as "5".
        String now = DateUtils.getCurrentDay();
        Calendar calendar = DateUtils.dataToCalendar(new Date());
        calendar.add(Calendar.MINUTE, 40);
        String end = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        if (StringUtils.isSameString(now, end)) {
            return "今天" + DateUtils.formatDate(calendar.getTimeInMillis(), DateUtils.hhmm);
        } else {
            return "明天" + DateUtils.formatDate(calendar.getTimeInMillis(), DateUtils.hhmm);
        }
    }



    public void setShowMore(boolean isShowMore) {
        if (isShowMore) {
            iv_more.setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the arrow's space in the layout, so the address text does not shift.
            iv_more.setVisibility(INVISIBLE);
        }
    }
}
