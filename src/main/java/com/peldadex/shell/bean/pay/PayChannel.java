/*
 * Payment method entry with inherited id and name, a description and a selected flag.
 */
package com.peldadex.shell.bean.pay;

import com.peldadex.shell.bean.BaseIdNameBean;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * 支付方式: 1支付宝 2微信 3线下.
 */
public class PayChannel extends BaseIdNameBean {
    private String desc;
    private boolean select;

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

    /**
     * Excluded from fastjson in both directions, so this getter adds no property to JSON output
     * and is not filled from input.
     */
    @JSONField(serialize = false, deserialize = false)
    public int getIconRes() {
        return 0;
    }
}
