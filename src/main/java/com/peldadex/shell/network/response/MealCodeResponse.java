/*
 * Holds a meal-code result that fastjson fills from the server's snake_case keys: code_string goes
 * to code, employee_model to a Consignee object, and order_sn to orderSn. The getters and setters
 * give plain access to these three values, and Serializable lets the whole object be serialized.
 */
package com.peldadex.shell.network.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.peldadex.shell.bean.address.Consignee;

import java.io.Serializable;

public class MealCodeResponse implements Serializable {

    @JSONField(name = "code_string")
    private String code;

    @JSONField(name = "employee_model")
    private Consignee consignee;

    @JSONField(name = "order_sn")
    private  String orderSn;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Consignee getConsignee() {
        return consignee;
    }

    public void setConsignee(Consignee consignee) {
        this.consignee = consignee;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }
}
