/*
 * Validates phone numbers and email addresses against precompiled patterns, and strips a mainland
 * country prefix from a phone number. Empty or null input fails both checks, and removeCC passes
 * null straight through.
 */
package com.peldadex.framework.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class RegularUtils {

    /**
     * Matches exactly 11 digits: a 1, then a digit from 3 to 9, then nine more. A number whose
     * second digit is 2 fails.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    /**
     * The lookahead removes the prefix only when exactly 11 digits starting with 1 follow it. For
     * example, +86 followed by such a number leaves just the number, and a prefix followed by
     * anything else is kept.
     */
    private static final Pattern COUNTRY_CODE = Pattern.compile("^(\\+86|0086|86)(?=1\\d{10}$)");

    /**
     * 是否为手机号（11 位，1 开头）
     */
    public static boolean isMobileNO(String mobile) {
        return !TextUtils.isEmpty(mobile) && MOBILE.matcher(mobile).matches();
    }

    public static boolean isMobileNumber(String mobile) {
        return isMobileNO(mobile);
    }

    public static boolean isEmail(String email) {
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email).matches();
    }

    /**
     * 去掉手机号前的国家码 +86 / 0086 / 86
     */
    public static String removeCC(String mobile) {
        return mobile == null ? null : COUNTRY_CODE.matcher(mobile).replaceFirst("");
    }
}
