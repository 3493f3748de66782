/*
 * Pages through topic lists for an area and collects the results in a list that the view reads
 * through getTopics. loadNextPage picks one of two ApiClient endpoints by queryMode. Both
 * callbacks store the reported page count, append the page through appendTopics, then pass the
 * result code to the view whether or not the request worked. appendTopics rebuilds the list on the
 * first page with the fixed cityTopic entry at index 0, and advances pageIndex after each
 * successful page. Callers restart with resetPaging or setQueryMode, and must check isHasMore
 * themselves, since loadNextPage never checks it.
 */
package com.lanvatia.commlib.village.presenter;

import com.lanvatia.commlib.village.contract.CountContract;
import com.lanvatia.commlib.village.model.TopicListModel;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.TopicModel;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TopicListPresenter {
    /**
     * Page size sent with every request.
     */
    private final int pageSize = 20;
    private CountContract.View2 view;
    private String areaCode;
    /**
     * Returned by reference, so the view sees changes made in place; once a first page has loaded,
     * entry 0 is cityTopic.
     */
    private List<TopicModel> topics = new ArrayList<>();
    /**
     * The 1-based page to request next; it advances only after a successful response.
     */
    private int pageIndex = 1;
    private TopicModel cityTopic;
    /**
     * Overwritten by each successful response before appendTopics compares pageIndex against it.
     */
    private int totalPages = 1;
    /**
     * 0 selects requestTopicsByArea; any other value selects requestTopicsByPage.
     */
    private int queryMode = 0;
    private boolean hasMore = true;


    public TopicListPresenter(CountContract.View2 v) {
        this.view = v;
        // The starting area code is the session area id passed through truncateRegionCode with
        // argument 2.
        areaCode = CommonUtils.truncateRegionCode(UserSession.getAreaId(), 2);
        // A built-in entry kept at the head of the list; updateTitleAndArea can change its title
        // later.
        cityTopic = new TopicModel();
        cityTopic.title = "本市";
    }

    public List<TopicModel> getTopics() {
        return topics;
    }

    /**
     * Does not check hasMore, so callers check isHasMore before calling.
     */
    public void loadNextPage() {
        if(queryMode == 0){
            requestTopicsByArea();
        }else{
            requestTopicsByPage();
        }

    }

    /**
     * 请求当前地区的话题
     */
    private void requestTopicsByArea() {
        // Requests pageIndex for the current areaCode in category "cunzhuangguihua"; showCount
        // gets the raw result code even after a failure toast.
        ApiClient.loadTopicsByPage(areaCode, pageIndex, pageSize, "cunzhuangguihua", new CachedGenericCallback<TopicListModel>() {
            @Override
            public void onResult(int result, TopicListModel data, String msg, int pos) {
                if (result == 0) {
                    totalPages = data.totalpage;
                    appendTopics(data.list);
                } else {
                    ToastUtils.show(msg);
                }
                view.showCount(result);
            }
        });
    }

    private void requestTopicsByPage(){
        // Same flow as requestTopicsByArea through getTopicsByPage, which takes the paging
        // arguments first.
        ApiClient.getTopicsByPage(pageIndex,pageSize,areaCode,"cunzhuangguihua",new CachedGenericCallback<TopicListModel>(){
            @Override
            public void onResult(int result, TopicListModel data, String msg, int pos) {
                if (result == 0) {
                    totalPages = data.totalpage;
                    appendTopics(data.list);
                } else {
                    ToastUtils.show(msg);
                }
                view.showCount(result);
            }
        });

    }

    private void appendTopics(List<TopicModel> list) {
        // The first page replaces everything held, so old topics are dropped only when fresh data
        // arrives.
        if (pageIndex == 1) {
            resetTopics();
        }
        // A null page adds nothing but still advances paging.
        if(list != null){
            topics.addAll(list);
        }
        // With totalPages 3, pages 1 and 2 leave hasMore true, and page 3 sets it false and leaves
        // pageIndex at 4; only resetPaging sets it true again.
        if(pageIndex >= totalPages){
            hasMore = false;
        }
        pageIndex++;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    private void resetTopics() {
        topics.clear();
        topics.add(cityTopic);
    }

    /**
     * Applies to the next request; paging is not reset, so call resetPaging to reload from page 1.
     */
    public void updateTitleAndArea(String title, String code) {
        cityTopic.title = title;
        areaCode = code;
    }

    /**
     * Leaves topics as they are; they are cleared when the next page-1 result arrives.
     */
    public void resetPaging(){
        pageIndex = 1;
        hasMore = true;
    }

    /**
     * Switching endpoints restarts paging from page 1.
     */
    public void setQueryMode(int queryMode) {
        this.queryMode = queryMode;
        resetPaging();
    }

    private void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }
}
