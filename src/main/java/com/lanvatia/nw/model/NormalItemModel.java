/*
 * Holds the data for one list item: banners, menus, top news, rich models, community entries,
 * topics, a label dictionary, titles and an item type that starts at 4. Each list is created once
 * and kept, so setters replace its contents instead of swapping the reference. topTitles is
 * instead stored by reference and stays null until set.
 */
package com.lanvatia.nw.model;

import com.lanvatia.commlib.common.model.BannerBean;
import com.lanvatia.commlib.common.model.ConfigMenu;
import com.lanvatia.commlib.zone.model.TopNews;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.model.TopicModel;
import com.lanvatia.nflib.model.ZiDian;

import java.util.ArrayList;
import java.util.List;

public class NormalItemModel {
    /**
     * All list setters copy into these same list objects. A list returned by a
     * getter therefore reflects later sets.
     */
    private List<BannerBean> banners = new ArrayList<BannerBean>();
    private List<ConfigMenu> menus = new ArrayList<>();
    private List<TopNews> topNews = new ArrayList<>();
    private List<ConfigMenu> richModels = new ArrayList<>();

    private ZiDian label = new ZiDian();
    private ZiDian topTitles ;

    private List<FriendListBean> community = new ArrayList<>();
    private List<TopicModel> mTopicModels = new ArrayList<>();
    /**
     * Set on its own; setTopicModels does not update it, so it need not match the size of
     * mTopicModels.
     */
    private int topicCount;
    private int itemType = 4;

    public List<BannerBean> getBanners() {
        return banners;
    }

    public void setBanners(List<BannerBean> banners) {
        this.banners.clear();
        this.banners.addAll(banners);
    }

    public List<ConfigMenu> getMenus() {
        return menus;
    }

    /**
     * Replaces the entries of the same list object with a copy of the argument's entries. Later
     * changes to the argument do not show through here.
     */
    public void setMenus(List<ConfigMenu> menu) {
        // The copy is taken before clear, so passing getMenus() itself back in keeps its entries
        // instead of emptying the list.
        List<ConfigMenu> copy = new ArrayList<>(menu);
        this.menus.clear();
        this.menus.addAll(copy);
    }

    public List<TopNews> getTopNews() {
        return topNews;
    }

    public void setTopNews(List<TopNews> topnews) {
        this.topNews.clear();
        this.topNews.addAll(topnews);
    }

    public List<ConfigMenu> getRichModels() {
        return richModels;
    }

    /**
     * Appends without clearing, so calls add up. For example, adding [a] and then [b] gives [a,
     * b], and a later setRichModels([c]) leaves only [c].
     */
    public void addRichModels(List<ConfigMenu> richModels) {
        this.richModels.addAll(richModels);
    }
    public void setRichModels(List<ConfigMenu> richModels) {
        this.richModels.clear();
        this.richModels.addAll(richModels);
    }

    public List<FriendListBean> getCommunity() {
        return community;
    }

    public void setCommunity(List<FriendListBean> community) {
        this.community.clear();
        this.community.addAll(community);
    }

    public List<TopicModel> getTopicModels() {
        return mTopicModels;
    }

    public void setTopicModels(List<TopicModel> topicModels) {
        this.mTopicModels.clear();
        this.mTopicModels.addAll(topicModels);
    }

    public int getTopicCount() {
        return topicCount;
    }

    public void setTopicCount(int topicCount) {
        this.topicCount = topicCount;
    }

    public ZiDian getLabel() {
        return label;
    }

    public void setLabel(ZiDian label) {
        // The label object is kept and only its result entries are replaced. An argument whose
        // result is null leaves the label empty.
        this.label.result.clear();
        if (label.result != null) {
            this.label.result.addAll(label.result);
        }
    }

    public ZiDian getTopTitles() {
        return topTitles;
    }

    public void setTopTitles(ZiDian ziDian) {
        // Stored by reference, unlike setLabel, so later changes to the argument do show through
        // getTopTitles.
        topTitles =ziDian;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isEmptyOfLabel() {
        // Checks every level for null, so this is true for a null label, a null result or an empty
        // result.
        return getLabel() == null || getLabel().result == null || getLabel().result.isEmpty();
    }
}
