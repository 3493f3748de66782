/*
 * Holds the data for one section of the beauty or topic page; which field matters depends on
 * itemType, and the fields the section does not use stay as the caller left them.
 */
package com.lanvatia.commlib.village.model;

import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.model.TopicDetailModel;
import com.lanvatia.nflib.model.TopicModel;

import java.util.List;

/**
 * One section of the village beauty / topic page. The item type picks what the section holds:
 * 0 the topic list, 1 the title bar, 2 the friends' posts, 3 one topic's introduction, 4 the range
 * selector.
 */
public class BeautyItemModel {

    /**
     * Decides which of the fields below the section reads.
     */
    private int itemType;
    private List<TopicModel> topicModels;
    private TopicDetailModel detailModel;
    private List<FriendListBean> friendListBeans;
    /**
     * The topic the page shows, for the title section; empty on the all-topics page.
     */
    private String topicId;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public List<TopicModel> getTopicModels() {
        return topicModels;
    }

    public void setTopicModels(List<TopicModel> topicModels) {
        this.topicModels = topicModels;
    }

    public TopicDetailModel getDetailModel() {
        return detailModel;
    }

    public void setDetailModel(TopicDetailModel detailModel) {
        this.detailModel = detailModel;
    }

    public List<FriendListBean> getFriendListBeans() {
        return friendListBeans;
    }

    public void setFriendListBeans(List<FriendListBean> friendListBeans) {
        this.friendListBeans = friendListBeans;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
