/*
 * Holds the goods property names listed for JSON filtering.
 */
package com.peldadex.shell.utils;

public class JsonPropertyFilterUtil {

	/**
	 * 商品过滤的属性
	 */
	public static final String[] goodsFilter = { "id", "category_id", "count", "tag_list" };

}
