/*
 * One pickup date label with the list of time strings that can be chosen on it; the list is
 * returned as stored and may be null.
 */
package com.peldadex.shell.bean.order;

import java.io.Serializable;
import java.util.List;

/**
 * 自取日期及其可选时间.
 */
public class PickupDate implements Serializable {
    private String name;
    private List<String> list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
