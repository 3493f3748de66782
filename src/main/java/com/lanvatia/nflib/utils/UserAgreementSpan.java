/*
 * A clickable text span drawn in the app's orange without underline. On a click, it opens the user
 * agreement page in WebThridUrlActivity. The agreement URL is fetched once through
 * MiscApi.loadVersion and kept in the span's url field, so later clicks on the same span open the
 * page without a request. Clicks within 1500 ms of the previous accepted click are ignored.
 */
package com.lanvatia.nflib.utils;

import android.content.Intent;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.api.MiscApi;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.view.activity.WebThridUrlActivity;
import com.zhy.http.okhttp.callback.StringCallback;

public class UserAgreementSpan extends ClickableSpan {

    /**
     * Click time and url are kept per span instance, so separate spans throttle and cache on their
     * own.
     */
    private long lastClickTime;
    private String url;

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(BaseApplication.getAppContext().getResources().getColor(R.color.nf_orange));// 点击文字颜色
        ds.setUnderlineText(false);// 点击后是否有下划线
    }

    @Override
    public void onClick(View widget) {
        if (System.currentTimeMillis() - lastClickTime <= 1500) return;

        // The time is recorded before the request starts, so a click during a slow or failed
        // request is still throttled for 1500 ms.
        lastClickTime = System.currentTimeMillis();
        // 获取url
        // 跳转
        if (TextUtils.isEmpty(url)) {
            MiscApi.loadVersion((StringCallback) new CachedStringCallback() {
                @Override
                public void onResponse(int errorcode, com.alibaba.fastjson.JSONObject jsonreturn, String status, int count) {
                    // A non-zero error code leaves url empty and opens nothing; the next click
                    // outside the throttle window retries the request.
                    if (errorcode == 0) {
                        try {
                            // The response must hold an "info" object with a "content" string. If
                            // it does not, the exception is caught and printed, and no page opens.
                            com.alibaba.fastjson.JSONObject obj = jsonreturn.getJSONObject("info");
                            String content = obj.getString("content");
                            url = content;
                            openAgreement();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            openAgreement();
        }
    }

    private void openAgreement() {
        //跳转
        Intent it = new Intent(BaseApplication.getAppContext(), WebThridUrlActivity.class);
        it.putExtra("url", url);
        it.putExtra("title", "用户服务协议");
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an Activity.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.getAppContext().startActivity(it);
    }

}
