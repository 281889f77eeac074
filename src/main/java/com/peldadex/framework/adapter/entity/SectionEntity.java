package com.peldadex.framework.adapter.entity;

/**
 *
 * 用于显示分区的Item的数据实体类
 *
 * @param <H>
 * @param <T>
 */
public class SectionEntity<H, T> {
    /**
     * true if this is a header, false otherwise
     */
    public boolean isHeader;
    /**
     * header entity
     */
    public H h;
    /**
     * content entity
     */
    public T t;

    /**
     * Title SectionEntity
     *
     * @param isHeader
     * @param h
     */
    public SectionEntity(boolean isHeader, H h) {
        // A header built with isHeader false is treated as a plain row by the section adapter.
        this.isHeader = isHeader;
        this.h = h;
        t = null;
    }

    /**
     * Entity SectionEntity
     *
     * @param t
     */
    public SectionEntity(T t) {
        // Content rows are never headers and carry no h value.
        isHeader = false;
        h = null;
        this.t = t;
    }
}
