/*
 * Flat record for one discovery list row; every field is a String that stays null until assigned.
 */
package com.lanvatia.commlib.common.model;

/**
 * 发现列表条目（村庄、资产资源、一村一品、周边商家等）：标题、标签、地址、图片附件 id、所属区域编码和条目 id。
 */
public class DiscovertyItemBean {

    public String id;

    public String title;

    public String label;

    public String address;

    /** 图片地址（附件 id） */
    public String attachid;

    public String areacode;
}
