/*
 * Serializable record of the signed-in user: token, phone, profile fields and account amounts,
 * exposed through plain getters and setters. copy makes an independent instance through a fastjson
 * round trip.
 */
package com.peldadex.shell.bean.account;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 登录用户信息.
 */
public class UserInfo implements Serializable {
    private String token;
    private String phone;
    // 昵称
    private String userName;
    // 头像
    private String avatar;
    // 性别 0保密 1男 2女
    private int gender;
    // 余额
    private String balance;
    // 积分
    private String points;
    // 优惠券数量
    private String coupon;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Returns 0 when never set, which the field comment reads as undisclosed.
     */
    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * Returned as a string, so any arithmetic on the balance needs parsing first; points and
     * coupon are strings in the same way.
     */
    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public UserInfo copy() {
        // Serializes this object to a JSON string and parses it back, so the result is a new
        // UserInfo whose fields are copied through the getters and setters. Changing the copy does
        // not touch this instance.
        return JSONObject.parseObject(JSONObject.toJSONString(this), UserInfo.class);
    }
}
