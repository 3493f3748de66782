/*
 * Drives a phone-based sign-up and login flow through server callbacks and reports each result to
 * the held view. sendCode asks for an SMS code and tells the view whether to use the reset flow.
 * requestRegisterCode creates the account and, on success, chains into register with action "1"
 * and an empty password. register logs in, stores any returned user info, broadcasts event 10020
 * and calls onVerified. resetPassword only calls openPassword on success. Every method except
 * sendCode shows loading before its request and dismisses it as the first step of the callback.
 */
package com.lanvatia.nw.home;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.user.api.UserApi;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.data.AppException;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.event.MessageDispatcher;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nw.R;
import com.lanvatia.nw.view.contract.LoginContract;
import com.zhy.http.okhttp.callback.StringCallback;

public class LoginPresenter implements LoginContract.View2{

    /**
     * The view that receives every UI callback; release does not clear it, so a response that
     * arrives late still reaches it.
     */
    private LoginContract.Presenter view;

    public LoginPresenter(LoginContract.Presenter view) {
        this.view = view;
    }

    @Override
    public void sendCode(String cell) {
        try {
            // Only an AppException thrown while starting the request is caught; it is printed, and
            // the view gets no callback on that path.
            ApiClient.loadByCategory(cell, new CachedStringCallback() {

                @Override
                public void onResponse(int code, JSONObject jsonMsg, String msg, int flag) {
                    // 发送短信操作结果
                    if (code == 0) {
                        JSONObject jsonObject = jsonMsg.getJSONObject("result");
                        String sms = jsonObject.getString("isregister");
                        // Only the exact string "1" selects the reset flow; any other value
                        // selects the normal flow.
                        if (sms.equals("1")) {
                            view.setResetFlow(true);
                        } else {
                            view.setResetFlow(false);
                        }
                        ToastUtils.show("验证码已发送");
                    } else {
                        // On failure the resend control comes back first, then the toast is chosen
                        // by fixed substrings in the server text. A message holding both of the
                        // first pair gets the times-out string. A message holding any one of the
                        // five listed substrings gets the generic error, so a message with only
                        // the first substring lands in the second branch. Anything else shows the
                        // raw text, or the generic error when that text is empty.
                        view.enableResend();
                        if (msg.contains("模板") && msg.contains("上限")) {
                            ToastUtils.show(R.string.yzm_times_out);
                        } else if (msg.contains("模板") || msg.contains("失败") || msg.contains("异常") || msg.contains("服务器") || msg.contains("充值")) {
                            ToastUtils.show(R.string.yzm_error);
                        } else {
                            if (TextUtils.isEmpty(msg)) {
                                ToastUtils.show(R.string.yzm_error);
                            } else {
                                ToastUtils.show(msg);
                            }
                        }
                    }
                }

            });
        } catch (AppException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestRegisterCode(String cell ,final String psw) {
        view.showLoading();
        UserApi.registerAccount(cell, psw, "", "", "", "",
                new CachedStringCallback() {


                    @Override
                    public void onResponse(int code, JSONObject jsonMsg, String msg, int flag) {
                        view.dismissLoading();
                        if (code == 0) {
                            // A successful registration logs in at once. register shows loading
                            // again and ends in either onVerified or showError.
                            register(cell, "", "1");
                        } else {
                            ToastUtils.show(msg);
                        }
                    }
                });
    }

    @Override
    public void register(String cell, String psw, String action) {
        view.showLoading();
        UserApi.loginAccount(cell, psw, action, new CachedStringCallback() {
                    @Override
                    public void onResponse(int code, JSONObject jsonMsg, String msg, int flag) {
                        view.dismissLoading();
                        if (code == 0) {
                            // User info is saved only when present. The 10020 event and
                            // onVerified fire on any success.
                            if (jsonMsg.containsKey("user")) {
                                JSONObject content = jsonMsg.getJSONObject("user");
                                BaseApplication.saveUserInfoAndRefresh(content);
                            }
                            MessageDispatcher.getInstance().send(10020);
                            view.onVerified();
                        } else {
                            ToastUtils.show(msg);
                            // showError is only raised when login fails; a failed registration in
                            // requestRegisterCode only shows a toast.
                            view.showError();
                        }
                    }
                });
    }

    @Override
    public void resetPassword(String cell, String psw) {
        view.showLoading();
        ApiClient.loadVerifyCode(cell, psw, (StringCallback) new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject jsonMsg, String msg, int flag) {
                view.dismissLoading();
                if (code == 0) {
                    // openPassword fires only for code 0. Any other code only shows the server
                    // message.
                    view.openPassword();
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    /**
     * load and release are empty because the presenter holds nothing that needs starting or
     * freeing.
     */
    @Override
    public void load() {

    }

    @Override
    public void release() {

    }
}
