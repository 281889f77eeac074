/*
 * Collects shared string key constants, implicitly public static final as interface fields, so the
 * code that stores a value and the code that reads it back agree on one key; each string must stay
 * unique or two values would share a slot.
 */
package com.peldadex.shell.config;

public interface BundleKey {

	String KEY_DATA_LIST        = "data_list";
	String KEY_RESULT           = "result";
	String KEY_JSON             = "json";
	String KEY_URL              = "url";
	String KEY_CATEGORY         = "category"; // 分类
	String KEY_CATEGORY_ID      = "category_id";
	/**
	 * KEY_ORDER_ID is order_id while KEY_ORDER is order; mixing the two makes a reader look under
	 * the wrong key.
	 */
	String KEY_ORDER_ID         = "order_id";
	String KEY_ORDER_TYPE       = "order_type";
	String KEY_PLACE_ORDER_TYPE = "place_order_type";
	String KEY_PAY_RESULT       = "pay_result";
	String KEY_SHIP_ADDRESS     = "ship_address";
	String KEY_SHIP_ADDRESS_ID  = "ship_address_id";
	String KEY_INVOICE          = "invoice";
	String KEY_INVOICE_ID       = "invoice_id";
	String KEY_EVENT_TYPE       = "event";
	String KEY_ID_LIST          = "id_list";
	String KEY_AMOUNT           = "amount";
	String KEY_SHOP_ID          = "shop_id";
	String KEY_SHOP             = "shop";
	String KEY_PERSON_NUMBER    = "person_number";
	String KEY_CITY_CODE        = "city_code";
	String KEY_TYPE             = "type";
	String KEY_GOODS_ID         = "goods_id";
	String KEY_GOODS_LIST       = "goods_list";
	String KEY_GOODS_COUNT      = "goods_count";
	String KEY_FROM             = "from";
	/**
	 * The constant says SELECTED but its string is select_data; match on the string when reading
	 * data written elsewhere.
	 */
	String KEY_SELECTED_DATA    = "select_data";
	String KEY_PICKUP_TIME      = "pickup_time";
	String KEY_PICKUP_TIME_LIST = "pickup_time_list";
	String KEY_ORDER            = "order";
	String KEY_POI              = "poi";

}
