/*
 * Serializable holder for when a goods item is on sale: a week description string and a day
 * string, both set and read through plain accessors.
 */
package com.peldadex.shell.bean.goods;

import java.io.Serializable;

/**
 * 商品售卖时间.
 */
public class GoodsSaleTime implements Serializable {
    private String weekString;
    private String day;

    public String getWeekString() {
        return weekString;
    }

    public void setWeekString(String weekString) {
        this.weekString = weekString;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }
}
