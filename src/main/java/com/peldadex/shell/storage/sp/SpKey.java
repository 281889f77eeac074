/*
 * Holds the preference key names, grouped by what they store. AccountKey covers login and user
 * data and is used by AccountSp, and CommonKey covers app-wide values used by CommonSp. Saved
 * values are looked up only by these strings, so changing a key's text leaves anything stored
 * under the old name unreachable.
 */
package com.peldadex.shell.storage.sp;

/**
 * SharePreference的key值
 */
public class SpKey {
    /**
     * 登录存储的key值
     */
    public final static class AccountKey {
        /**
         * 用户账号 手机号码
         */
        public static final String KEY_USER_PHONE = "user_phone";

        /**
         * 用户密码
         */
        public static final String KEY_PASSWORD = "password";

        /**
         * 用户信息 包含用户姓名,id等
         */
        public static final String KEY_USER_INFO = "user_info";

        /**
         * token
         */
        public static final String KEY_USER_TOKEN = "user_token";

        /**
         * @category [常量] 临时的用户token，用于仅仅一次的用户密码操作
         */
        public static final String KEY_TEMP_USER_TOKEN = "temp_user_token";

        /**
         * 用户ID
         */
        public final static String KEY_USER_ID = "user_id";

        /**
         * 用户姓名
         */
        public final static String KEY_USER_NAME = "user_name";

        /**
         * 推送token
         */
        public final static String KEY_PUSH_TOKEN = "push_token";

        /**
         * 供应商信息 只记录了供应商的id和名字
         */
        public static final String KEY_SUPPLIER_INFO = "supplier_info";
    }

    public final static class UserKey {

    }

    /**
     * 通用的数据key值
     */
    public final static class CommonKey {
        /**
         * 区域版本号
         */
        public static final String KEY_DISTRICTS_VERSION = "districts_version";

        /**
         * 软件版本号
         */
        public static final String KEY_VERSION_CODE = "keyversioncode";

        /**
         * 手机设置的唯一标识号
         */
        public static final String KEY_DEVICE_UUID = "device_uuid";

        /**
         * 针对独立小版本号的租户ID
         */
        public static final String KEY_COMMERCIAL_TENANT_ID = "commercial_tenant_id";
    }
}
