package com.peldadex.shell.bean.shop;

/**
 * 预约门店.
 */
public class ReserveShop extends Shop {
}
