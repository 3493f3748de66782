/*
 * Publishes a 'help_poverty' post through ServiceRequests.publishArticle. The post carries the
 * text, image and video lists, source id and region, under the session user id. The result goes
 * back to the view through onPublishResult. On success it shows a toast, posts three refresh
 * events on the event bus and sets the stored 'isput' value to 0; on failure it shows the server
 * message.
 */
package com.lanvatia.poverty.presenter;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.common.model.eventbean.CommunityRecommendEvent;
import com.lanvatia.commlib.common.model.eventbean.TopicListRefreshEvent;
import com.lanvatia.commlib.village.navigation.VillagePlaceholder;
import com.lanvatia.nflib.api.ServiceRequests;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.poverty.contract.SaveContract;

import java.util.List;

public class PovertyPublishPresenter implements SaveContract.Presenter{

    private SaveContract.View2 view;

    public PovertyPublishPresenter(SaveContract.View2 view) {
        this.view = view;
    }

    @Override
    public void publishHelpPost(String content, String sourcid, String operaingreaton,
                                List images, List videos) {
        // The empty-string arguments are sent as they are. images and videos are raw Lists passed
        // straight into the request.
        ServiceRequests.publishArticle("","",content,sourcid,UserSession.getUserId(),
                images,"help_poverty",videos,operaingreaton,"","","",
                new CachedStringCallback(){
            @Override
            public void onResponse(int errorNo, JSONObject jsonObject, String errMsg, int netState) {
                if(errorNo==0){
                    StringBuilder sb = new StringBuilder();
                    sb.append("发布成功");
                    // The bonus text appears only when remark.recommondStatistics exists and is
                    // non-zero. For example, a value of 5 makes the toast read 发布成功 followed by
                    // the bonus text ending in +5.
                    if(jsonObject.containsKey("remark")) {
                        if(jsonObject.getJSONObject("remark").containsKey("recommondStatistics")) {
                            int r = jsonObject.getJSONObject("remark").getIntValue("recommondStatistics");
                            if(r != 0)
                                sb.append("，恭喜获得活跃值+" + r);
                        }
                    }
                    ToastUtils.showToast(sb.toString());
                    // The three events are posted before onPublishResult, so they go out ahead of
                    // the view callback.
                    EventBusUtils.post(new VillagePlaceholder());
                    AppPrefs.getInstance().setCreativeInt("isput", 0);
                    EventBusUtils.post(new CommunityRecommendEvent());
                    EventBusUtils.post(new TopicListRefreshEvent());
                    view.onPublishResult(true, "");
                } else if(errorNo == 41020){
                    ToastUtils.showToast(errMsg);
                    view.onPublishResult(false,"");
                } else {
                    ToastUtils.showToast(errMsg);
                    view.onPublishResult(false,"");
                }
            }
        });
    }

    @Override
    public void load() {

    }

    @Override
    public void release() {

    }

}
