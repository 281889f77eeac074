package com.peldadex.framework.network.constants;

/**
 *
 * 常量声明
 *
 */
public class Constants {

    /**
     * JSON key names of the response envelope: status code, message and data.
     */
    public static final String RESPONSE_STATUS_CODE_FILED = "code";//返回体 状态标识 键 名称
    public static final String RESPONSE_STATUS_MSG_FILED = "msg";//返回体 状态描述 键 名称
    public static final String RESPONSE_DATA_FILED = "data";//返回体 数据体 键 名称
}
