/*
 * Loads a dictionary of category items into an in-memory list, tracks which single item the user
 * has picked, and publishes a topic under that item's code. loadDictionary must fill the list
 * before selectItem can index into it. selectItem must run before publishTopic, which reads the
 * selected item's code. After a successful publish, the topic object in the response is turned
 * into a TopicModel and handed to the view.
 */
package com.lanvatia.commlib.village.presenter;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.village.contract.TopicContract;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.TopicModel;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择分类栏目
 */

public class CategoryPresenter {
    private TopicContract.View2 view;
    private ZiDian.ResultBean selectedItem;
    private final String label = "";
    /**
     * Each successful dictionary load appends here without clearing, so a second load call adds
     * the same entries again.
     */
    private List<ZiDian.ResultBean> items = new ArrayList<>();

    public CategoryPresenter(TopicContract.View2 view2) {
        this.view = view2;
    }

    public void loadDictionary() {
        ApiClient.getDictionary("", new CachedGenericCallback<ZiDian>(true) {
            @Override
            public void onResult(int ret, ZiDian ziDian, String desc, int cacheTime) {
                if(ret == 0){
                    // A success response with no result list leaves the items unchanged.
                    if (ziDian.result != null) {
                        items.addAll(ziDian.result);
                    }
                }else{
                    ToastUtils.showToast(desc);
                }
            }
        });
    }

    public void publishTopic(String content, String summary, List<String> imagePaths) {
        String areaCode = UserSession.getAreaId();
        // selectedItem is read directly, so a category must already be chosen; hasSelection
        // reports whether one is.
        ApiClient.publishTheme(label, selectedItem.code, content, areaCode, summary, imagePaths, new CachedStringCallback() {
            @Override
            public void onResponse(int ret, JSONObject resultObj, String desc, int cacheTime) {
                if (ret == 0) {
                    JSONObject topicObject = resultObj.getJSONObject("topic");
                    // A success response without a topic object ends here and the view is not
                    // notified.
                    if (topicObject == null) {
                        return;
                    }
                    String id = topicObject.getString("");
                    String title = topicObject.getString("title");
                    TopicModel topic = new TopicModel();
                    topic.title = title;
                    topic.id = id;
                    view.showTopic(topic);
                }
            }
        });
    }

    public void selectItem(int position) {
        // Clearing every flag first keeps one item marked: selecting position 2 after position 0
        // unflags item 0 before flagging item 2. The position must be within the list's size, or
        // get throws.
        for (ZiDian.ResultBean item : items) {
            item.isSelect = false;
        }
        selectedItem = items.get(position);
        selectedItem.isSelect = true;
    }

    public boolean hasSelection() {
        if (selectedItem == null) {
            return false;
        } else {
            return true;
        }
    }

    public List<ZiDian.ResultBean> getItems() {
        return items;
    }
}
