package com.lanvatia.commlib.authentication.helper;

import com.alibaba.a.e;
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
        // The fields go through buildSignedJson before posting, so a new field must be added to
        // obj before that call.
        String url = AppConfig.getAuthenSubmitUrl();
        e obj = new e();
        obj.a("userid", data.userid);
        obj.a("name", data.name);
        obj.a("idcard", data.idcard);
        obj.a("areacode", data.areacode);
        obj.a("address", data.address);
        obj.a("addressNumber", data.addressNumber);
        obj.a("idcardFrontAttachid", data.idcardFrontAttachid);
        obj.a("idcardBackAttachid", data.idcardBackAttachid);
        obj.a("touchIdcardAttachid", data.touchIdcardAttachid);
        postJson(url, buildSignedJson(obj), callback);
    }

    // 查询认证状态
    public static final void loadAuthen(String userid, StringCallback callback) {
        // The user id goes into the URL; this GET request has no body.
        String url = AppConfig.getAuthenLoadUrl(userid);
        getRequest(url, callback);
    }
}
