/*
 * Receives payment results from the WeChat SDK and offers a static helper that starts a payment.
 * onCreate and onNewIntent both pass the incoming intent to IWXAPI.handleIntent, which calls back
 * onReq or onResp on this activity. A pay response is only logged and then closes the activity.
 * pay reads the order JSON, then builds, signs and sends a PayReq through a freshly registered API
 * instance.
 */
package com.lanvatia.nw.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lanvatia.nflib.utils.Logger;
import com.lanvatia.nw.common.util.PaySignUtil;

/**
 * 微信支付
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest result intent, which is also handed
        // to handleIntent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Logger.debug(TAG, "onPayFinish, errCode = " + resp.errCode);

        // Only pay responses close the activity. The errCode is logged but not passed on anywhere.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            finish();
        }
    }

    public static void pay(Context context, JSONObject oder, String extData) {
        try {
            // The order must carry a wcPay object and a top-level prepay_id. Any missing key or
            // failing call is caught and only printed, so the caller is not told the request was
            // not sent.
            JSONObject payinfo = oder.getJSONObject("wcPay");

            IWXAPI msgApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
            msgApi.registerApp("YOUR_WX_APP_ID");

            PayReq req = new PayReq();
            req.partnerId = "YOUR_PARTNER_ID";
            req.prepayId = oder.getString("prepay_id");
            req.nonceStr = payinfo.getString("nonceStr");
            req.timeStamp = payinfo.getString("timeStamp");
            req.packageValue = payinfo.getString("package");
            // The signature covers partnerId, prepayId, packageValue, nonceStr and timeStamp, so
            // those fields must be set before this call. appId is assigned afterwards and is not
            // part of the signature.
            req.sign = PaySignUtil.createSign(req.partnerId, req.prepayId, req.packageValue, req.nonceStr, req.timeStamp,
                    "YOUR_API_KEY");
            req.extData = extData; // optional
            req.appId = payinfo.getString("appId");
            msgApi.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
