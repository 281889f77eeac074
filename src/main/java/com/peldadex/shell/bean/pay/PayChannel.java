package com.peldadex.shell.bean.pay;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

/**
 * 支付方式: 1支付宝 2微信 3线下.
 */
public class PayChannel implements Serializable {
    private String id;
    private String name;
    private String desc;
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @JSONField(serialize = false, deserialize = false)
    public int getIconRes() {
        return 0;
    }
}
