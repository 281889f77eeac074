/*
 * A generic page of results that fastjson fills. Only min_id is renamed by annotation; list and
 * next are read under their own names. next defaults to false, so data without it reads as the
 * last page, and list stays null when absent. CategoryGoodsResponse fixes the element type to
 * BaseGoods.
 */
package com.peldadex.shell.network.response;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 分页数据: 本页列表, 下一页请求用的 min_id, 是否还有下一页.
 */
public class Page<E> implements Serializable {
    private List<E> list;
    @JSONField(name = "min_id")
    private String minId;
    private boolean next;

    public List<E> getList() {
        return list;
    }

    public void setList(List<E> list) {
        this.list = list;
    }

    public String getMinId() {
        return minId;
    }

    public void setMinId(String minId) {
        this.minId = minId;
    }

    public boolean isNext() {
        return next;
    }

    public void setNext(boolean next) {
        this.next = next;
    }
}
