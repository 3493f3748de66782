/*
 * Binds task rows that show a name, a description and a progress button, and maps each task's type
 * code to a screen opened when the button is tapped. Progress text compares reportValue with
 * ruleValue, and readOnly hides the button. One type first fetches a category dictionary
 * asynchronously and opens the matching posting page from the callback. The others navigate
 * directly.
 */
package com.lanvatia.commlib.village.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.eventbean.showPromotionDialogEvent;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.user.api.UserNavigator;
import com.lanvatia.commlib.village.model.TaskModelResult;
import com.lanvatia.commlib.village.navigation.VillageNavigator;
import com.lanvatia.commlib.yellowpage.shop.YellowPageNavigator;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.common.AppConfig;
import com.lanvatia.nflib.common.AppKeys;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.common.baseadapter.CommonAdapter;
import com.lanvatia.nflib.common.baseadapter.ViewHolder;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.ActivityUrls;
import com.lanvatia.nflib.links.VillageUrls;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

/**
 * 村务任务
 */
public class TaskAdapter extends CommonAdapter<TaskModelResult.TaskModel> {

    public TaskAdapter(Context context, int layoutId, List<TaskModelResult.TaskModel> datas) {
        super(context, layoutId, datas);
    }

    /**
     * Only read in convert, so rows already on screen change only when they are bound again.
     */
    private boolean readOnly = false;

    public void setReadOnly(boolean ro){
        readOnly = ro;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(ViewHolder holder, final TaskModelResult.TaskModel model, int position) {
        ((TextView) holder.findView(R.id.title_tv)).setText(model.name);
        ((TextView) holder.findView(R.id.desc_tv)).setText(model.description);
        final TextView toFinishTv = (TextView) holder.findView(R.id.to_finish_tv);
        // The listener is attached even in read-only mode, but the button is then GONE and cannot
        // be tapped.
        toFinishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchAction(model.type);
            }
        });
        if(readOnly){
            toFinishTv.setVisibility(View.GONE);
            toFinishTv.setText("");;
        } else {
            toFinishTv.setVisibility(View.VISIBLE);
            // With reportValue 0 the button shows the to-do label, and when it equals ruleValue it
            // shows the done label. Any other value shows a fraction, e.g. 2 and 5 give "2/5". A
            // reportValue above ruleValue also falls through to the fraction.
            if(model.reportValue==0){
                toFinishTv.setText("去完成");
            } else if(model.reportValue==model.ruleValue){
                toFinishTv.setText("已完成");
            } else {
                toFinishTv.setText(model.reportValue + "/" + model.ruleValue);
            }
        }


    }

    /**
     * Maps the task's type code to a destination. Codes not listed here, such as 14, do nothing.
     */
    private void dispatchAction(int actionType) {
        switch (actionType){
            case 12:
                ItemRouter.openReleaseCommon(context);
                break;
            case 13:
                RouteNavigator.openMainPage(3);
                break;
            case 15:
                // Builds the invite title and content from the session address, the nickname and
                // the share_name string resource, then passes the session token as the url
                // argument together with AppKeys.counter.
                String title = UserSession.getAddress() + "自己的app，欢迎大家多来逛逛！";
                String content = UserSession.getNickname() + "邀请您使用" + context.getResources().getString(R.string.share_name);
                String url = AppConfig.getToken();
                UserNavigator.openManagerInfo(context,title,content,url, AppKeys.counter);
                break;
            case 16:
                RouteNavigator.openWebPage(VillageUrls.getVillageRankUrl(UserSession.getConvenientAreaCode()));
                break;
            case 17:
                RouteNavigator.openMyShare();
                break;
            case 18:
                RouteNavigator.openMainPage(4);
                EventBusUtils.post(new showPromotionDialogEvent());
                break;
            case 19: // 发布医疗
                openServiceCategory("hospital");
                break;
            case 20: // 周边入驻
                YellowPageNavigator.openPutPageWithTitle(context,"","周边商家");
                break;
            case 21:
                openSpecialServices();
                break;
            case 22: // 发布闲置
                RouteNavigator.openAssetPut();
                break;
            case 23:
            // Both codes open the same map-entry page at the session's current longitude and
            // latitude.
            case 24:
                RouteNavigator.openWebUrl(ActivityUrls.mapEntry(UserSession.currentPosition.longitude,UserSession.currentPosition.latitue,"采摘地图录入"),"采摘地图录入");
                break;
            case 25:
                VillageNavigator.openBasicSituation(context);
                break;
            default:
                break;
        }
    }

    /**
     * 按生活服务分类编码打开入驻发布页
     * @param station 分类编码
     */
    public void openServiceCategory(final String station) {
        // Loads the life-service category dictionary, then opens the posting page for the first
        // entry whose code equals station. Nothing opens if the request reports an error, no code
        // matches, or parsing throws, which is only printed.
        ApiClient.loadCircleByName("lifeservice_categories", (StringCallback) new CachedStringCallback(true) {
            @Override
            public void onResponse(int error_code, JSONObject data, String error_msg, int page) {
                if (error_code == 0) {
                    try {
                        ZiDian rel = data.toJavaObject(ZiDian.class);
                        for (ZiDian.ResultBean temp : rel.result) {
                            if (station.equals(temp.code)) {
                                // The category id is turned into text by concatenation, and the
                                // area code and name come from the session when the response
                                // arrives.
                                YellowPageNavigator.openConvenientPut(context, "", station, temp.id + "", temp.name, UserSession.getConvenientAreaCode(),UserSession.getConvenientAreaName());
                                return;
                            }
                        }
                    } catch (Exception w) {
                        w.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 发布特色服务入驻信息
     */
    public void openSpecialServices() {
        // Opens the posting screen with a fixed category key and null as the last argument.
        YellowPageNavigator.openPutActivity(context,"","tesefuwu_huangye",null);
    }
}
