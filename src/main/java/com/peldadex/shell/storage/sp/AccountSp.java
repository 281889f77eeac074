/*
 * Stores the signed-in account in shared preferences through SpUtils: the token goes under its own
 * key and the whole UserInfo goes under another as a JSON string. Readers parse that JSON again on
 * every call, so getters such as getUserName or getUserPhone each re-read and re-parse storage.
 * The field setters read the stored object, change one field and write it back without touching
 * the token. Login state requires both a non-empty token and a non-empty stored phone.
 */
package com.peldadex.shell.storage.sp;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.peldadex.shell.ShellApplication;
import com.peldadex.shell.bean.account.UserInfo;

/**
 * 用户信息保存
 */
public class AccountSp {
    /**
     * 获取应用上下文
     */
    static private Context getContext() {
        return ShellApplication.getAppContext();
    }

    /**
     * 保存用户信息
     *
     * @param userInfo
     */
    public static void setUserInfo(UserInfo userInfo) {
        // A null user clears both the stored info and the token, and clearUserData relies on this
        // to wipe the account.
        if (userInfo != null) {
            //保存用户token
            setUserToken(userInfo.getToken());

            //以json格式保存用户信息
            String userInfoStr = JSONObject.toJSONString(userInfo);
            SpUtils.setEditor(getContext(), SpKey.AccountKey.KEY_USER_INFO, "" + userInfoStr);
        } else {
            setUserToken("");
            SpUtils.setEditor(getContext(), SpKey.AccountKey.KEY_USER_INFO, "");
        }
    }

    /**
     * 保存用户数据data(不包含token)
     *
     * @param userInfo
     */
    public static void setUserInfoWithoutToken(UserInfo userInfo) {
        if (userInfo != null) {
            String userInfoStr = JSONObject.toJSONString(userInfo);
            SpUtils.setEditor(getContext(), SpKey.AccountKey.KEY_USER_INFO, "" + userInfoStr);
        } else {
            SpUtils.setEditor(getContext(), SpKey.AccountKey.KEY_USER_INFO, "");
        }
    }

    /**
     * 获取用户信息
     */
    public static UserInfo getUserInfo() {
        String userInfoStr = SpUtils.getSharedPreferences(getContext(), SpKey.AccountKey.KEY_USER_INFO, "");
        UserInfo userInfo = null;
        // Empty storage and JSON that fails to parse both give null, so callers cannot tell the
        // two cases apart.
        if (TextUtils.isEmpty(userInfoStr)) {
            userInfo = null;
        } else {
            try {
                userInfo = JSONObject.parseObject(userInfoStr, UserInfo.class);
            } catch (Exception e) {
                userInfo = null;
            }
        }
        return userInfo;
    }

    /**
     * 获取用户姓名
     */
    public static String getUserName() {
        UserInfo userInfo = getUserInfo();
        // Falls back to "" only when no user is stored; a stored user without a name still returns
        // whatever getUserName holds.
        return (userInfo == null) ? "" : userInfo.getUserName();
    }

    /**
     * 保存用户手机号
     */
    public static void setUserPhone(String userPhone) {
        UserInfo userInfo = getUserInfo();
        // Does nothing when no user is stored yet or the new phone is empty, so this method cannot
        // create a user record on its own.
        if (userInfo != null && !TextUtils.isEmpty(userPhone)) {
            userInfo.setPhone(userPhone);
            // Goes through setUserInfoWithoutToken, so the saved token is left untouched.
            setUserInfoWithoutToken(userInfo);
        }
    }

    /**
     * 获取用户手机号
     */
    public static String getUserPhone() {
        UserInfo userInfo = getUserInfo();
        return (userInfo == null) ? "" : userInfo.getPhone();
    }

    /**
     * 保存用户名
     *
     * @param userName
     */
    public static void setUserName(String userName) {
        UserInfo userInfo = getUserInfo();
        // Follows the same rule as setUserPhone: it needs an already stored user and a non-empty
        // name.
        if (userInfo != null && !TextUtils.isEmpty(userName)) {
            userInfo.setUserName(userName);
            setUserInfoWithoutToken(userInfo);
        }
    }

    /**
     * 保存用户token
     *
     * @param userToken
     */
    public static void setUserToken(String userToken) {
        SpUtils.setEditor(getContext(), SpKey.AccountKey.KEY_USER_TOKEN, "" + userToken);
    }

    /**
     * 获取用户token
     */
    public static String getUserToken() {
        return SpUtils.getSharedPreferences(getContext(), SpKey.AccountKey.KEY_USER_TOKEN, "");
    }

    /**
     * 校验手机号是否在登陆状态
     */
    public static boolean isLogin() {
        // A saved token with no phone in the stored UserInfo, or with no stored UserInfo at all,
        // still counts as logged out.
        String userToken = AccountSp.getUserToken();
        String userPhone = AccountSp.getUserPhone();
        return (!TextUtils.isEmpty(userToken) && !TextUtils.isEmpty(userPhone)) ? true : false;
    }

    /**
     * 获取设备的push token
     */
    public static String getPushToken() {
        return SpUtils.getSharedPreferences(getContext(), SpKey.AccountKey.KEY_PUSH_TOKEN, "");
    }

    /**
     * 设置设备的push token
     *
     * @param pushToken
     */
    public static void setPushToken(String pushToken) {
        SpUtils.setEditor(getContext(), SpKey.AccountKey.KEY_PUSH_TOKEN, "" + pushToken);
    }

    /**
     * 清空账号信息数据
     */
    public static void clearUserData() {
        setUserInfo(null);
        setUserToken("");
    }
}
