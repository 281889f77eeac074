/*
 * Event naming which main tab to select, using the TAB_ constants 0 to 3.
 */
package com.peldadex.shell.external.eventbus;

public class EventCheckedTab {

	/**首页*/
	public static final int TAB_HOME = 0;
	/**订单*/
	public static final int TAB_ORDER = 1;
	/**购物车*/
	public static final int TAB_CART = 2;
	/**我的*/
	public static final int TAB_PERSONAL = 3;

	private int tabType;

	/**
	 * The value is stored without a range check.
	 */
	public EventCheckedTab(int tabType) {
		this.tabType = tabType;
	}

	public int getTabType() {
		return tabType;
	}

	public void setTabType(int tabType) {
		this.tabType = tabType;
	}
}
