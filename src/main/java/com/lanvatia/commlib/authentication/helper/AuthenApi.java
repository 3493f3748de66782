/*
 * Static wrappers over ApiClient for the real-name verification endpoints. submitAuthen copies
 * every AuthenBean field into a JSON object and posts it signed. loadAuthen, and its alias
 * loadVerifyStatus, fetch the current status with a GET whose URL is built from the user id.
 */
package com.lanvatia.commlib.authentication.helper;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.authentication.model.AuthenBean;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.data.AppConfig;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * 实名认证接口
 */
public class AuthenApi extends ApiClient {

    // 提交认证资料
    public static final void submitAuthen(AuthenBean data, StringCallback callback) {
        String url = AppConfig.getAuthenSubmitUrl();
        JSONObject obj = new JSONObject();
        obj.put("userid", data.userid);
        obj.put("name", data.name);
        obj.put("idcard", data.idcard);
        obj.put("areacode", data.areacode);
        obj.put("address", data.address);
        obj.put("addressNumber", data.addressNumber);
        obj.put("idcardFrontAttachid", data.idcardFrontAttachid);
        obj.put("idcardBackAttachid", data.idcardBackAttachid);
        obj.put("touchIdcardAttachid", data.touchIdcardAttachid);
        // Every field must be put into obj before this call, because buildSignedJson produces the
        // body that is actually posted.
        postJson(url, buildSignedJson(obj), callback);
    }

    // 查询认证状态
    public static final void loadAuthen(String userid, StringCallback callback) {
        String url = AppConfig.getAuthenLoadUrl(userid);
        getRequest(url, callback);
    }

    // 查询认证状态（verifyStatus）
    public static void loadVerifyStatus(String userid, StringCallback callback) {
        // Sends exactly the same request and callback as loadAuthen; there is no separate endpoint
        // behind it.
        loadAuthen(userid, callback);
    }
}
