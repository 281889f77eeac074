/*
 * Pass-through push message that fastjson fills from the snake_case keys msg_type, msg_title,
 * msg_content and user_id, plus a data field under its own name that holds JSON text. msgType is 0
 * when its key is missing, which matches no listed type.
 */
package com.peldadex.shell.bean.push;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 透传推送消息.
 */
public class GerenalPushMessage implements Serializable {
    // 1订单
    @JSONField(name = "msg_type")
    private int msgType;
    @JSONField(name = "msg_title")
    private String msgTitle;
    @JSONField(name = "msg_content")
    private String msgContent;
    @JSONField(name = "user_id")
    private String userId;
    // json 数据
    private String data;

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns the raw JSON text; it needs a second parse to become a typed object.
     */
    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
