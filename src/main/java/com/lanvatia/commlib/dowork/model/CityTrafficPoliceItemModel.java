/*
 * Plain data holder for one row of a mixed list. itemType says which kind of row it is, and the
 * row carries whichever of the lists or the title fits that kind. Nothing here checks that the
 * fields match the type, so any field that is never set stays null.
 */
package com.lanvatia.commlib.dowork.model;

import com.lanvatia.commlib.common.model.BannerBean;
import com.lanvatia.commlib.question.model.AnswerListBean;
import com.lanvatia.nflib.model.ZiDian;

import java.util.List;

/**
 * 说明：益阳交警 item Model
 */
public class CityTrafficPoliceItemModel {
    private List<BannerBean> banners;
    private List<ZiDian.ResultBean> menus;
    private String title;
    private List<NewsModel> trafficPolices;
    private List<AnswerListBean.Answer> hotQuestions;
    /**
     * Meant to hold one of the five CITY_TRAFFIC_POLICE_ITEM_TYPE constants below. It defaults to
     * 0, which matches none of them, until setItemType is called.
     */
    private int itemType;

    /**
     * The constants run from 1 to 5 with no gap, so a zero itemType means the row was never typed.
     */
    public static final int CITY_TRAFFIC_POLICE_ITEM_TYPE_BANNER = 1;
    public static final int CITY_TRAFFIC_POLICE_ITEM_TYPE_DIC_MENU = 2;
    public static final int CITY_TRAFFIC_POLICE_ITEM_TYPE_NEWS_MENU = 3;
    public static final int CITY_TRAFFIC_POLICE_ITEM_TYPE_NEWS = 4;
    public static final int CITY_TRAFFIC_POLICE_ITEM_TYPE_HOT_QUESTION = 5;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public List<BannerBean> getBanners() {
        return banners;
    }

    public void setBanners(List<BannerBean> banners) {
        this.banners = banners;
    }

    public List<ZiDian.ResultBean> getMenus() {
        return menus;
    }

    public void setMenus(List<ZiDian.ResultBean> menus) {
        this.menus = menus;
    }

    public List<NewsModel> getTrafficPolices() {
        return trafficPolices;
    }

    public void setTrafficPolices(List<NewsModel> trafficPolices) {
        this.trafficPolices = trafficPolices;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<AnswerListBean.Answer> getHotQuestions() {
        return hotQuestions;
    }

    public void setHotQuestions(List<AnswerListBean.Answer> hotQuestions) {
        this.hotQuestions = hotQuestions;
    }
}
