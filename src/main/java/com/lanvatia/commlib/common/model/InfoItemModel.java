/*
 * Holds the sections of an info screen: menus, merchant, labels, commodities, friends-circle
 * posts, comments, service labels and notices, plus an item type. The list setters clear and
 * refill the existing lists instead of replacing them, so a list reference taken earlier from a
 * getter sees the new contents. clearData empties most sections. getBannerBean turns the
 * merchant's attacheid images into banner entries.
 */
package com.lanvatia.commlib.common.model;

import com.lanvatia.commlib.village.model.LifeList;
import com.lanvatia.commlib.village.model.ServiceLabelModel;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.model.ZiDian;

import java.util.ArrayList;
import java.util.List;

public class InfoItemModel {

    //地址模块
    private List<ItemBean> menus = new ArrayList<>();
    public List<ItemBean> getMenus() {
        return menus;
    }
    /**
     * A null argument makes addAll throw. Passing the list returned by getMenus clears it first
     * and leaves it empty.
     */
    public void setMenus(List<ItemBean> beans) {
        menus.clear();
        menus.addAll(beans);
    }

    //商家信息
    private LifeList.Life merchant;
    public LifeList.Life getMerchant() {
        return merchant;
    }
    /**
     * Holds the given object itself; getBannerBean reads its attacheid.
     */
    public void setMerchant(LifeList.Life merchant) {
        this.merchant = merchant;
    }

    //标签模块
    private ZiDian labels;
    public ZiDian getLabels() {
        return labels;
    }
    public void setLabels(ZiDian labels) {
        this.labels = labels;
    }

    //商品信息
    private List<CKCommodityModel> commoditys = new ArrayList<>();
    public List<CKCommodityModel> getCommoditys() {
        return commoditys;
    }
    public void setCommoditys(List<CKCommodityModel> commoditys) {
        this.commoditys.clear();
        this.commoditys.addAll(commoditys);
    }

    /**
     * A plain int set by callers; no code here derives it.
     */
    private int itemType;
    public int getItemType() {
        return itemType;
    }
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    //钓友圈
    private List<FriendListBean> friends = new ArrayList<>();
    public List<FriendListBean> getFriends() {
        return friends;
    }
    public void setFriends(List<FriendListBean> friends) {
        this.friends.clear();
        this.friends.addAll(friends);
    }

    //评论
    private List<MerchantInfoCommentListModel.CommentModel> comments = new ArrayList<>();
    public List<MerchantInfoCommentListModel.CommentModel> getComments() {
        return comments;
    }
    public void setComments(List<MerchantInfoCommentListModel.CommentModel> comments) {
        this.comments.clear();
        this.comments.addAll(comments);
    }
    
    //服务模块
    private List<ServiceLabelModel> serviceLabels = new ArrayList<>();
    public List<ServiceLabelModel> getServiceLabels() {
        return serviceLabels;
    }
    public void setServiceLabels(List<ServiceLabelModel> serviceLabels) {
        this.serviceLabels.clear();
        this.serviceLabels.addAll(serviceLabels);
    }

    //通知模块
    private List<FriendListBean> friendListBeans = new ArrayList<>();
    public List<FriendListBean> getNoticeFriendListBeans() {
        return friendListBeans;
    }
    /**
     * The setter name differs from getNoticeFriendListBeans, but both use the same list.
     */
    public void setNoticeDatas(List<FriendListBean> friendListBeans){
        this.friendListBeans.clear();
        this.friendListBeans.addAll(friendListBeans);
    }



    //获取banner数据
    public List<BannerBean> getBannerBean(){
        List<BannerBean> bannerBeans = new ArrayList<>();
        // With no merchant or no attachment list, the result is an empty list, not null. Otherwise
        // there is one BannerBean per image string, in the same order.
        if(merchant != null && merchant.attacheid != null){
            for(String image:merchant.attacheid){
                BannerBean bannerBean = new BannerBean();
                bannerBean.image = image;
                bannerBeans.add(bannerBean);
            }
        }
        return bannerBeans;
    }


    /**
     * Resets labels and clears five lists. merchant, itemType and the notice list are left as they
     * are.
     */
    public void clearData() {
        menus.clear();
        labels = null;
        commoditys.clear();
        friends.clear();
        comments.clear();
        serviceLabels.clear();
    }
}
