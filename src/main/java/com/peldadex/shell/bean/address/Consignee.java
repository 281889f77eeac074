/*
 * Serializable recipient with a name, a phone and a gender code whose values are listed on the
 * field. A new instance has gender 0.
 */
package com.peldadex.shell.bean.address;

import java.io.Serializable;

/**
 * 收货人.
 */
public class Consignee implements Serializable {
    private String name;
    private String phone;
    // 0未设置 1男 2女
    private int gender;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
