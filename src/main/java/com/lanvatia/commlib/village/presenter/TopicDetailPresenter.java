/*
 * Backs a topic detail and listing screen. It loads a paged friend feed chosen by tab and friend
 * type, the topic detail, and a topic list, then buildBeautyItems arranges them into typed rows
 * for display. Friend paging uses the lastId cursor: resetLastId sets the first-page marker so the
 * next parse clears the list. Each response replaces the cursor with the server's "lastid", and
 * isLastPage compares it with the no-more marker. Area code, topic id and token come from setters
 * before load. Results reach the view through showLoading, showError, hideLoading and
 * onSubmitSuccess.
 */
package com.lanvatia.commlib.village.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.village.contract.SubmitContract;
import com.lanvatia.commlib.village.model.BeautyItemModel;
import com.lanvatia.commlib.village.model.TopicListModel;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.ActivityUrls;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.model.TopicDetailModel;
import com.lanvatia.nflib.model.TopicModel;
import com.lanvatia.nflib.utils.ShieldUserUtils;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 乡村话题详情
 */

public class TopicDetailPresenter {
    /**
     * Cursor value that isLastPage treats as meaning no further friend pages exist.
     */
    private final String NO_LAST_ID_String = "-1";
    /**
     * Cursor value set by resetLastId; parseFriends clears the friend list when the cursor equals
     * it.
     */
    private final String FIRST_PAGE_ID_String = "0";
    private final int pageSize = 20;
    private final String FRIEND_TAG = "get_friend_tag";
    private final String FOLLOW_FRIEND_TAG = "get_follow_friend_tag";
    private SubmitContract.View2 view;
    /**
     * Starts matching neither marker, so the first parse appends without clearing unless
     * resetLastId was called.
     */
    private String lastId = "";
    private TopicDetailModel topicDetail;
    private String topicId;
    private String areaCode;
    private String areaName = "";
    private String token = "";
    private List<FriendListBean> friends = new ArrayList<>();
    private List<TopicModel> topics = new ArrayList<>();
    private List<BeautyItemModel> beautyItems = new ArrayList<>();
    private static final int PAGE_SIZE = 20;
    private int pageNumber = 1;
    /**
     * A value of 1 selects the filtered info-list request on tab 0. The value is also the
     * truncation level passed to truncateRegionCode for all three friend requests.
     */
    private int friendType = 2;
    public int tabIndex = 0; // 0:综合;1:关注

    public TopicDetailPresenter(SubmitContract.View2 view) {
        this.view = view;
        topicDetail = new TopicDetailModel();
    }

    public List<FriendListBean> getFriends() {
        return friends;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public TopicDetailModel getTopicDetail() {
        return topicDetail;
    }

    public String getTopicId() {
        return topicId;
    }

    public void load() {
        // Tab 0 with friendType 1 uses the filtered list, tab 0 otherwise uses the topic list, and
        // tab 1 uses followed users. Any other tab loads no friends, but the detail request below
        // always runs.
        if (tabIndex == 0) {
            if(friendType==1){
                loadFriendsByType();
            }else{
                loadFriends();
            }
        } else if (tabIndex == 1) {
            loadFollowFriends();
        }

        loadTopicDetail(topicId);
    }

    private void loadFriends() {
        String regionCode = CommonUtils.truncateRegionCode(areaCode,friendType);
        // Cancels any in-flight request registered under FRIEND_TAG before the new one is issued.
        OkHttpUtils.getInstance().cancelTag(FRIEND_TAG);
        ApiClient.loadTopicList(regionCode, lastId, topicId, token, areaCode,new CachedStringCallback() {
            @Override
            public void onResponse(int ret, JSONObject jsonObject, String desc, int cacheTime) {
                if (ret == 0) {
                    parseFriends(jsonObject);
                } else {
                    // The cursor is passed unchanged because a failed response never reaches
                    // parseFriends.
                    view.showError(lastId);
                }
            }
        });
    }

    /**
     *根据好友类型刷新列表
     */
    protected void loadFriendsByType(){
        String regionCode = CommonUtils.truncateRegionCode(areaCode,friendType);
        OkHttpUtils.getInstance().cancelTag(FRIEND_TAG);
        ApiClient.loadInfoListFiltered(regionCode, lastId, null, "", "", "",token,new CachedStringCallback() {
            @Override
            public void onResponse(int ret, JSONObject jsonObject, String desc, int cacheTime) {
                if (ret == 0) {
                    parseFriends(jsonObject);
                } else {
                    view.showError(lastId);
                }
            }
        });

    }

    public void loadTopicDetail(String topicId) {
        // With no topic id no request is made, so hideLoading is not called from here.
        if (TextUtils.isEmpty(topicId)) {
            return;
        }
        ApiClient.loadTopicDetail(topicId, token, new CachedGenericCallback<TopicDetailModel>() {
            @Override
            public void onResult(int ret, TopicDetailModel topicDetailModel, String desc, int cacheTime) {
                if (ret == 0) {
                    // The existing instance is updated rather than the field replaced, so the
                    // object from getTopicDetail and the one given to buildBeautyItems stays the
                    // same reference.
                    topicDetail.sync(topicDetailModel);
                    view.hideLoading();
                } else {
                    ToastUtils.showToast(desc);
                }
            }
        });
    }

    public TopicModel toTopicModel() {
        // Returns null until a detail carrying a topic id has been synced in.
        if (!TextUtils.isEmpty(topicDetail.getTopicId())) {
            return topicDetail.converToTopicModel();
        } else {
            return null;
        }
    }

    public void setFriendType(int friendType) {
        this.friendType = friendType;
    }

    public int getFriendType() {
        return friendType;
    }

    private void loadFollowFriends() {
        String regionCode = CommonUtils.truncateRegionCode(areaCode,friendType);
        OkHttpUtils.getInstance().cancelTag(FOLLOW_FRIEND_TAG);
        // Uses the current user's id and tags the request with FOLLOW_FRIEND_TAG, the tag
        // cancelled just above.
        ApiClient.loadUserPageFiltered(UserSession.getUserId(), regionCode, lastId, FOLLOW_FRIEND_TAG, topicId, token,new CachedStringCallback() {
            @Override
            public void onResponse(int ret, JSONObject jsonObject, String desc, int cacheTime) {
                if (ret == 0) {
                    parseFriends(jsonObject);
                } else {
                    view.showError(lastId);
                }
            }
        });
    }

    private void parseFriends(JSONObject object) {
        try {
            // Clearing happens before the cursor is overwritten, because the check must see the
            // cursor the request was made with.
            if (lastId.equals(FIRST_PAGE_ID_String)) {
                friends.clear();
            }
            // An empty response resets the cursor to the empty value; otherwise the server's
            // "lastid" becomes the next page cursor.
            if (object.isEmpty()) {
                lastId = "";
            } else {
                lastId = object.getString("lastid");
            }
            JSONArray jsonArray = object.getJSONArray("friends");
            if (jsonArray != null && jsonArray.size() > 0) {
                int len = jsonArray.size();
                for (int i = 0; i < len; i++) {
                    JSONObject friendJson = jsonArray.getJSONObject(i);
                    FriendListBean bean = friendJson.toJavaObject(FriendListBean.class);
                    // Users found shielded by ShieldUserUtils are dropped, so a page can add fewer
                    // entries than the response holds.
                    if(!ShieldUserUtils.isUserShielded(bean.userId)){
                        friends.add(bean);
                    }

                }
            }
        } catch (Exception e) {
            // Parse errors are only printed, and the entries added before the error stay in the
            // list.
            e.printStackTrace();
        }

        // Runs even after a parse error, so the view refreshes with whatever the list now holds.
        view.showLoading();
    }

    public void loadTopics() {
        // Always truncates to level 2 regardless of friendType, and requests the page held in
        // pageNumber with PAGE_SIZE entries.
        String regionCode = CommonUtils.truncateRegionCode(areaCode, 2);
        ApiClient.loadTopicsByPage(regionCode, pageNumber, PAGE_SIZE, "", new CachedGenericCallback<TopicListModel>(){
            @Override
            public void onResult(int ret, TopicListModel topicListModel, String desc, int cacheTime) {
                if (ret == 0) {
                    // The list is replaced on success; on failure it keeps its old contents, and
                    // onSubmitSuccess fires either way.
                    topics.clear();
                    if (topicListModel.list != null) {
                        topics.addAll(topicListModel.list);
                    }
                } else {
                    ToastUtils.showToast(desc);
                }
                view.onSubmitSuccess();
            }
        });
    }

    /**
     * Rows come in a fixed order: a type 0 row with the topic list when there is no topic id,
     * otherwise a type 3 row with the detail. A type 1 title row, a type 4 row and a type 2 row
     * holding the friends follow. With a topic id set, the types are [3, 1, 4, 2].
     */
    public List<BeautyItemModel> buildBeautyItems() {
        // The same field is cleared and refilled on each call, so a list returned earlier is the
        // same object and changes too.
        beautyItems.clear();
        BeautyItemModel indexModel = null;
        BeautyItemModel titleModel = new BeautyItemModel();
        titleModel.setItemType(1);
        if (TextUtils.isEmpty(topicId)) {
            indexModel = new BeautyItemModel();
            indexModel.setItemType(0);
            indexModel.setTopicModels(topics);
            beautyItems.add(indexModel);
        }else{
            indexModel = new BeautyItemModel();
            indexModel.setItemType(3);
            indexModel.setDetailModel(topicDetail);
            // Only the detail layout gives the title row the topic id.
            titleModel.setTopicId(topicId);
            beautyItems.add(indexModel);
        }

        beautyItems.add(titleModel);

        indexModel = new BeautyItemModel();
        indexModel.setItemType(4);
        beautyItems.add(indexModel);
        indexModel = new BeautyItemModel();
        indexModel.setItemType(2);
        indexModel.setFriendListBeans(friends);
        beautyItems.add(indexModel);

        return beautyItems;
    }

    public boolean isFriendsEmpty() {
        return friends.size() == 0;
    }

    public void setAreaAndName(String ac, String name) {
        areaCode = ac;
        // An empty name keeps the previous areaName, which is what lets setAreaCodeOnly change
        // just the code.
        if (!TextUtils.isEmpty(name)) {
            areaName = name;
        }
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCodeOnly(String areaCode) {
        setAreaAndName(areaCode, "");
    }

    public String getAreaName() {
        return areaName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isLastPage() {
        // True only after a response set the cursor to the no-more marker; the empty cursor set
        // for an empty response does not count.
        return lastId.equals(NO_LAST_ID_String);
    }

    public String buildUrl() {
        String tempUrl = "";
        // Without a topic id the link points to the area's friend list for the current user,
        // otherwise to this topic's detail.
        if (TextUtils.isEmpty(topicId)) {
            tempUrl = ActivityUrls.friendsListUrl(areaCode,areaName,"",  UserSession.getUserId());
        } else {
            tempUrl = ActivityUrls.friendsDetailUrl(topicId,areaCode);
        }
        return tempUrl;
    }

    public void resetLastId(){
        lastId = FIRST_PAGE_ID_String;
    }
}
