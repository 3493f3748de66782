/*
 * Holds one parsed banner entry; all three fields stay null until assigned.
 */
package com.lanvatia.commlib.common.model;

/**
 * 轮播图（广告）条目，由接口 adverts 数组的元素解析而来。
 * image 是图片地址，url 是点击后打开的链接，id 是广告 id。
 */
public class BannerBean {

    public String id;

    public String image;

    public String url;
}
