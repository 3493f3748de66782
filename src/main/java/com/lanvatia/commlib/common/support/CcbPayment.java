/*
 * Runs a bank payment for one order in two network steps. pay() fills a PaymentBuilder and builds
 * an instance, and its constructor starts loading the "ccb_pay_parameter" dictionary right away.
 * Only when that answer arrives are the parameters stored and submitPayOrder run, so params is
 * never read before it is set. submitPayOrder checks the login and the order fields, posts to
 * AppConfig.CCB_PAY_URL on a worker thread, and moves back to the main thread to read the reply. A
 * successful reply with a Svc_ID leads to launchPayment, which builds the ordered, MAC-signed
 * parameter string and hands it to the bank SDK; errors and messages all go out through
 * resultListener.sendMessage.
 */
package com.lanvatia.commlib.common.support;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lanvatia.commlib.common.model.CCBPayParamsModel;
import com.lanvatia.nflib.api.DictApi;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.SignUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 建设银行支付工具
 */
public class CcbPayment {
    private static final String TAG = "b";
    /**
     * Filled from the dictionary response in loadPayParameters and null until that callback runs.
     */
    private CCBPayParamsModel params;
    /**
     * The builder that created this instance; submitPayOrder and launchPayment later read its
     * orderId, amount and description.
     */
    private PaymentBuilder cache;
    private Activity activity;
    /**
     * Receives every outcome message; if it is null, submitPayOrder stops before any request is
     * made.
     */
    private com.purse.ccbsharedpursesdk.c.a_2 resultListener;
    private String serverUrl;

    /**
     * Private, so an instance only comes from PaymentBuilder.build(). Constructing it starts the
     * whole flow, so no further call is needed.
     */
    private CcbPayment(PaymentBuilder builder) {
        cache = builder;
        activity = builder.activity;
        resultListener = builder.listener;
        serverUrl = AppConfig.CCB_PAY_URL;

        // 先加载支付参数
        loadPayParameters();
    }

    /**
     * 发起建行支付
     *
     * @param activity    宿主activity
     * @param orderId     订单号
     * @param amount      支付金额
     * @param description 订单描述，对应REMARK2
     * @param listener    支付结果回调
     */
    public static void pay(Activity activity, String orderId, String amount, String description,
                           PayResultListener listener) {
        // The built instance is not kept; it stays reachable only through its pending callbacks.
        // Each string given to the builder's listener is forwarded to the caller's listener
        // through notifyResult.
        new PaymentBuilder()
                .setActivity(activity)
                .setOrderId(orderId)
                .setAmount(amount)
                .setDescription(description)
                .setListener(result -> notifyResult(listener, result))
                .build();
    }

    /**
     * listener is not null-checked, so pay() needs a non-null listener or the first result throws
     * NullPointerException.
     */
    private static void notifyResult(PayResultListener listener, String result) {
        listener.onResult(result);
    }

    /**
     * 第1步：获取路由号
     */
    private void submitPayOrder() {
        // With no logged-in user the login screen opens and the flow ends without any message to
        // the listener.
        if (TextUtils.isEmpty(UserSession.getUserId())) {
            RouteNavigator.openLogin();
            return;
        }
        // The login test comes first, so the login screen can open even with no listener. The
        // field checks then stop at the first empty value: with both amount and description empty,
        // only 价格不能为空 is reported.
        if (resultListener == null)
            return;

        // 检查订单信息
        if (TextUtils.isEmpty(cache.orderId)) {
            resultListener.sendMessage("订单号不能为空");
            return;
        }
        if (TextUtils.isEmpty(cache.amount)) {
            resultListener.sendMessage("价格不能为空");
            return;
        }
        if (TextUtils.isEmpty(cache.description)) {
            resultListener.sendMessage("描述不能为空");
            return;
        }

        // The HTTP call runs on a new thread because execute() blocks, and Android forbids network
        // I/O on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client = new OkHttpClient();
                // The body is the four dictionary values joined in this fixed order as
                // TXCODE=…&TrdPt_Pltfrm_OrCd=…&Txn_Fcn_No=…&TrdPCt_ID_ID=….
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                        "TXCODE=" + params.txcode + "&TrdPt_Pltfrm_OrCd=" + params.trdpt_pltfrm_orcd + "&Txn_Fcn_No=" + params.txn_fcn_no + "&TrdPCt_ID_ID=" + params.getTrdPCt_ID_ID());
                Request request = new Request.Builder()
                        .post(requestBody)
                        .url(serverUrl)
                        .build();

                try {
                    Response response = client.newCall(request).execute();
                    String responseString = response.body().string();
                    // Parsing and the listener calls are posted to the main looper, so
                    // launchPayment and resultListener are only used from the UI thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = new JSONObject(responseString);
                                JSONObject object = jsonObject;

                                // Boolean.valueOf is true only for "true" in any letter case, so
                                // any other SUCCESS text, such as "1", goes to the ERRORMSG
                                // branch.
                                boolean success = Boolean.valueOf(object.getString("SUCCESS"));
                                if (success) {
                                    String svc = object.getString("Svc_ID");
                                    // A success reply with an empty Svc_ID is passed to the
                                    // listener as the raw response text.
                                    if (!TextUtils.isEmpty(svc)) {
                                        launchPayment(svc);
                                    } else {
                                        resultListener.sendMessage(responseString);
                                    }
                                } else {
                                    resultListener.sendMessage(object.getString("ERRORMSG"));
                                }
                            } catch (Exception e) {
                                // Malformed JSON, or a missing SUCCESS, Svc_ID or ERRORMSG key,
                                // ends up here and is only printed; the listener is not told.
                                e.printStackTrace();
                            }

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // Network or read failures reach the listener as the exception text, also
                    // posted to the main thread.
                    new Handler(Looper.getMainLooper()).post(() -> resultListener.sendMessage(e.toString()));
                }
            }
        }).start();
    }

    /**
     * 结算页面支付参数
     */
    private void loadPayParameters() {
        // The call is asynchronous; handleResponse runs when the dictionary answer arrives and
        // drives the next step.
        DictApi.loadDicByCode("ccb_pay_parameter", new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            public void handleResponse(String data, int sid) {
                // Expects a JSON object whose "data" array is turned into the parameters by
                // CCBPayParamsModel.build.
                com.alibaba.fastjson.JSONObject obj = JSON.parseObject(data);
                JSONArray dataArr = obj.getJSONArray("data");
                params = CCBPayParamsModel.build(dataArr);
                submitPayOrder();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed dictionary load ends the flow here, and submitPayOrder is never
                // reached.
                if (resultListener != null) {
                    resultListener.sendMessage(e.toString());
                }
            }
        });
    }

    /**
     * 第2步：启动支付
     *
     * @param svcId  路由号
     */
    private void launchPayment(String svcId) {
        // LinkedHashMap keeps insertion order, so the query string and the MAC over it always list
        // the fields in exactly this sequence.
        Map<String, String> payMap = new LinkedHashMap<String, String>();
        payMap.put("MERCHANTID", params.merchantid);   //商户代码
        payMap.put("POSID", params.posid);       //柜台号
        payMap.put("BRANCHID", params.branchid);     //分行代码
        payMap.put("SVCID", svcId);      //第1步返回的SVCID
        payMap.put("APPID", params.appid);        //商户应用ID
        payMap.put("ORDERID", cache.orderId);      //支付订单号
        payMap.put("PAYMENT", cache.amount);      //支付金额
        payMap.put("CURCODE", params.curcode);       //币种
        payMap.put("TXCODE", params.paytxcode);       //交易代码
        payMap.put("REMARK1", "");     //备注1
        payMap.put("REMARK2", cache.description);     //备注2，订单描述
        payMap.put("RETURNTYPE", params.returntype);      //返回方式
        payMap.put("TIMEOUT", "");       //应答超时时间
        payMap.put("PUB", params.pub);     //商户公钥
        // Values are appended as given, so the empty REMARK1 and TIMEOUT entries still appear as
        // "REMARK1=" and "TIMEOUT=" in the signed text.
        String payParam = buildQueryString(payMap);      //拼接签名域以外的字段
        // The MAC is computed over payParam before MAC itself is appended, so the MAC field never
        // signs itself.
        String posParam = payParam + "&MAC=" + computeMac(payParam);      //将mac加入到签名域字段中
        // Hands the activity, the result listener and the signed string to the SDK object; any
        // results come back through resultListener.
        new com.purse.ccbsharedpursesdk.d.b_2.a_2()
                .a(activity)
                .a(resultListener)
                .a(posParam)
                .a()
                .a();
    }

    /**
     * Joins the entries as key=value pairs separated by "&": {A=1, B=2} gives "A=1&B=2", and an
     * empty map gives "".
     */
    private static String buildQueryString(Map<String, String> params) {
        StringBuilder sbuf = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sbuf.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        String postParam = sbuf.toString();
        // Removes only the single trailing separator that the loop leaves behind.
        if (postParam.endsWith("&")) {
            postParam = postParam.substring(0, postParam.lastIndexOf("&"));
        }

        return postParam;
    }

    /**
     * 计算MAC校验码
     *
     * @param data 待校验的数据
     * @return MAC校验码
     */
    private String computeMac(String data) {
        // Delegates to SignUtils.sign, and whatever it returns becomes the MAC value.
        String mac = SignUtils.sign(data);
        return mac;
    }

    /**
     * Collects the order data and the listener; every setter returns this so calls can be chained.
     */
    public static class PaymentBuilder {
        private com.purse.ccbsharedpursesdk.c.a_2 listener = null;
        private String orderId;
        private String amount;
        private String description;
        private Activity activity;

        public PaymentBuilder setListener(com.purse.ccbsharedpursesdk.c.a_2 listener) {
            this.listener = listener;
            return this;
        }

        public PaymentBuilder setOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public PaymentBuilder setAmount(String amount) {
            this.amount = amount;
            return this;
        }

        public PaymentBuilder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public PaymentBuilder setDescription(String description) {
            this.description = description;
            return this;
        }

        /**
         * Private, so only pay() in this class can start a payment.
         */
        private CcbPayment build() {
            return new CcbPayment(PaymentBuilder.this);
        }
    }

    public interface PayResultListener {
        void onResult(String result);
    }
}
