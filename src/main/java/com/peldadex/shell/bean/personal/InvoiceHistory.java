/*
 * Invoice record mapped from JSON, where annotated fields take snake_case keys such as title_type
 * and tax_sn. Title type and content kind are int codes defaulting to 0, and the total stays as
 * text. Two helpers report how many of the three optional extras are filled and whether that count
 * is complete.
 */
package com.peldadex.shell.bean.personal;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 发票.
 */
public class InvoiceHistory implements Serializable {
    private String id;
    private String date;
    // 1公司 2个人
    @JSONField(name = "title_type")
    private int titleType;
    // 1类别 2明细
    @JSONField(name = "invoice_content")
    private int invoiceContent;
    /**
     * Maps the JSON key invoice_total; unannotated fields such as title and email use their own
     * names as keys.
     */
    @JSONField(name = "invoice_total")
    private String invoiceTotal;
    private String title;
    @JSONField(name = "tax_sn")
    private String taxSn;
    private String email;
    private String remark;
    private String address;
    @JSONField(name = "bank_account")
    private String bankAccount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getTitleType() {
        return titleType;
    }

    public void setTitleType(int titleType) {
        this.titleType = titleType;
    }

    public int getInvoiceContent() {
        return invoiceContent;
    }

    public void setInvoiceContent(int invoiceContent) {
        this.invoiceContent = invoiceContent;
    }

    public String getInvoiceTotal() {
        return invoiceTotal;
    }

    public void setInvoiceTotal(String invoiceTotal) {
        this.invoiceTotal = invoiceTotal;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTaxSn() {
        return taxSn;
    }

    public void setTaxSn(String taxSn) {
        this.taxSn = taxSn;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    // 已填写的更多信息(备注, 地址电话, 开户行账号)数量
    public int completeMoreInfoCount() {
        // Counts non-null, non-empty strings among remark, address and bankAccount, so the result
        // runs from 0 to 3; for example remark set, address empty and bankAccount null gives 1.
        int count = 0;
        for (String info : new String[]{remark, address, bankAccount}) {
            if (!TextUtils.isEmpty(info)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Checks only its argument, not the fields, so passing completeMoreInfoCount() gives true only
     * when all three extras are filled; any other number, including 4, gives false.
     */
    public boolean completeMoreInfo(int count) {
        return count == 3;
    }
}
