package com.peldadex.framework.utils;

/**
 * Android 版本
 */
public class AndroidVersion {
    /**
     * Android 7.0
     */
    public static final int N = 24;
    /**
     * Android 7.1
     */
    public static final int N_MR1 = 25;
}
