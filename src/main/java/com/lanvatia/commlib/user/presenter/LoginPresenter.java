/*
 * Drives phone-based sign-in: sending an SMS code with a 120-second countdown on the button,
 * registering, and logging in by code, by password or by third-party openid, plus binding a
 * third-party account to a phone number. isRegistered is shared state: a successful send-code
 * response sets it, and verifyCodeLogin and loginThirdParty read it later to pick a path. For a
 * registered user the chain is verifyCodeLogin, then bindThirdParty, then loginThirdParty; for an
 * unregistered one it is verifyCodeLogin, then register with isThirdPart true, then
 * bindThirdParty, then loginThirdParty. release cancels the timer and drops the view. The
 * callbacks null-check the view, but several entry methods call it directly and must not run after
 * release.
 */
package com.lanvatia.commlib.user.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.eventbean.LoginSuccessEvent;
import com.lanvatia.commlib.user.api.UserApi;
import com.lanvatia.commlib.user.api.UserNavigator;
import com.lanvatia.commlib.user.contract.ShareActionContract;
import com.lanvatia.nflib.api.AccountApi;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.AppException;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.event.MessageDispatcher;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils;

import java.util.Map;

public class LoginPresenter implements ShareActionContract.Presenter {
    /**
     * Holds the most recently started timer so that cancelCountDown and release can stop it.
     */
    private CodeCountDownTimer countDownTimer;

    private ShareActionContract.View2 view;
    /**
     * Stays true until a send-code response reports otherwise, so calling verifyCodeLogin without
     * a prior successful send takes the registered path.
     */
    private boolean isRegistered = true;
    /**
     * Set true by sendCode and cleared only by a failed send or by cancelCountDown. The timer
     * finishing does not clear it.
     */
    public boolean sending = false;//是否正在发送

    public LoginPresenter(@NonNull ShareActionContract.View2 view) {
        this.view = view;
    }

    @Override
    public void release() {
        // The timer is cancelled before the view is dropped, so no tick or finish callback reaches
        // a released view.
        cancelCountDown();
        view = null;
    }

    /**
     * 开始验证码倒计时
     */
    @Override
    public void startCountDown(String phone) {
        // 120 × 1000 = 120,000 ms in total, with a tick every 1,000 ms, so the button counts down
        // for two minutes.
        countDownTimer = new CodeCountDownTimer(phone, 120 * 1000L, 1000L);
        countDownTimer.start();
    }

    @Override
    public void cancelCountDown() {
        // When no timer was ever started, sending is left as it is.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            sending = false;
        }
    }

    @Override
    public boolean isSending() {
        return sending;
    }

    @Override
    public boolean isRegistered() {
        return isRegistered;
    }

    /**
     * 获取验证码
     *
     * @param phone
     */
    @Override
    public void sendCode(final String phone) {
        // Only the exact empty string is rejected: a null phone throws NullPointerException here,
        // and whitespace passes.
        if (phone.equals("")) {
            ToastUtils.showRes(R.string.error_phone);
            return;
        }
        // The countdown and the disabled button start before the request. On failure,
        // onRequestFailed is the view's chance to restore the button.
        startCountDown(phone);
        view.disableCodeButton();
        sending = true;
        try {
            ApiClient.loadByCategory(phone, new CachedStringCallback() {
                @Override
                public void onResponse(int responseCode, JSONObject response, String err, int resultCode) {
                    if (responseCode == 0) {
                        // Reads the nested result object. Its isregister value "1" means the phone
                        // already has an account; any other value, e.g. "0", marks it
                        // unregistered.
                        JSONObject json = response.getJSONObject("result");
                        String isRegister = json.getString("isregister");
                        isRegistered = isRegister.equals("1") ? true : false;
                        ToastUtils.show("验证码已发送");

                    } else {
                        if (view != null) {
                            view.onRequestFailed();
                        }
                        sending = false;
                        // An error naming both the template and a limit shows the times-out
                        // message. Every other error text ends on yzm_error, whichever of the next
                        // keywords it contains.
                        if (err.contains("模板") && err.contains("上限")) {
                            ToastUtils.showRes(R.string.yzm_times_out);
                        } else if (err.contains("模板") || err.contains("失败") || err.contains("异常") || err.contains("服务器") || err.contains("充值")) {
                            ToastUtils.showRes(R.string.yzm_error);
                        } else {
                            ToastUtils.showRes(R.string.yzm_error);
                        }
                    }
                }
            });

        } catch (AppException e) {
            // loadByCategory can throw AppException synchronously. The state is rolled back here,
            // and the view is called without a null check.
            e.printStackTrace();
            view.onRequestFailed();
            sending = false;
        }
    }

    /**
     * 注册账号
     */
    @Override
    public void register(final Activity activity, final String name,
                  final String pass, String idcard, final boolean isThirdPart, final Map<String, String> thirdPartyInfo) {
        // nick comes from the third-party "name" entry when present, otherwise "". Three other
        // fields are sent as empty strings.
        view.showLoading();
        String nick = "";
        if (thirdPartyInfo != null && thirdPartyInfo.containsKey("name")) {
            nick = thirdPartyInfo.get("name");
        }
        UserApi.registerAccount(name, pass, "", nick, "", idcard, new CachedStringCallback() {
            @Override
            public void onResponse(int responseCode, JSONObject response, String err, int resultCode) {
                if (view != null) {
                    view.hideLoading();
                }
                if (responseCode == 0) {
                    // After registering, a third-party sign-up goes on to bind its account, while
                    // a plain one logs in by code with an empty password.
                    if (isThirdPart) {
                        bindThirdParty(activity, name, thirdPartyInfo);
                    } else {
                        loginWithCode(activity, name, "");
                    }
                } else {
                    ToastUtils.show(err);
                }
            }
        });
    }

    @Override
    public void load() {

    }

    /**
     * Drives the code button: each tick writes the whole seconds left, and finishing resets the
     * button. Both steps check the view because the timer can outlive release only if it was not
     * cancelled.
     */
    class CodeCountDownTimer extends CountDownTimer {
        String phone;

        public CodeCountDownTimer(String phone, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.phone = phone;
        }

        @Override
        public void onFinish() {
            if (view != null) {
                view.resetCodeButton();
            }
        }

        @Override
        public void onTick(long l) {
            if (view != null) {
                // Integer division drops the fraction, e.g. 119,400 ms left shows as "已发送(119)".
                view.setCodeButtonText("已发送(" + l / 1000 + ")");
            }
        }
    }

    /**
     * 登录验证码
     *
     * @param activity
     * @param name
     * @param pass
     */
    @Override
    public void loginWithCode(final Activity activity, final String name, final String pass) {
        view.showLoading();
        // Sends the name with an empty password and login type "1". The pass argument is not part
        // of the request.
        UserApi.loginAccount(name, "", "1", new CachedStringCallback() {
            @Override
            public void onResponse(int responseCode, JSONObject response, String err, int resultCode) {
                if (view != null) {
                    view.hideLoading();
                }
                if (responseCode == 0) {
                    // Only a response containing "user" saves the session, dispatches message
                    // 10020, opens the register-info screen and notifies the view.
                    if (response.containsKey("user")) {
                        BaseApplication.saveUserInfoAndRefresh(response.getJSONObject("user"));
                        MessageDispatcher.getInstance().send(10020);
                        UserNavigator.openRegisterInfoSet(activity);
                        if (view != null) {
                            view.onLoginSuccess();
                        }
                    }
                }
                // The error text is toasted whatever the response code, including after a
                // successful login.
                ToastUtils.show(err);
            }
        });

    }

    /**
     * 登录密码
     *
     * @param activity
     * @param name
     * @param pass
     */
    @Override
    public void loginWithPassword(final Activity activity, final String name, final String pass) {
        view.showLoading();
        // Login type "2" sends the actual password.
        UserApi.loginAccount(name, pass, "2", new CachedStringCallback() {
            @Override
            public void onResponse(int responseCode, JSONObject response, String err, int resultCode) {
                if (view != null) {
                    view.hideLoading();
                }
                if (responseCode == 0) {
                    if (response.containsKey("user")) {
                        BaseApplication.saveUserInfoAndRefresh(response.getJSONObject("user"));
                        if (view != null) {
                            view.onLoginSuccess();
                        }
                    }
                    // Message 10020 goes out on every successful response code, even when no
                    // "user" object came back.
                    MessageDispatcher.getInstance().send(10020);
                    ToastUtils.show(err);
                } else {
                    if (view != null) {
                        view.onRequestFailed();
                        view.hideLoading();
                    }
                    ToastUtils.show(err);
                }
            }
        });
    }

    /**
     * 三方登录
     *
     * @param context
     * @param thirdPartyInfo
     */
    @Override
    public void loginThirdParty(final Context context, Map<String, String> thirdPartyInfo) {
        // Without an openid the method returns silently, with no toast and no view callback.
        if (thirdPartyInfo == null || !thirdPartyInfo.containsKey("openid")) return;
        AccountApi.loginByAccount(thirdPartyInfo.get("openid"), new CachedStringCallback() {
            @Override
            public void onResponse(int responseCode, JSONObject response, String err, int resultCode) {
                if (responseCode == 0) {
                    try {
                        if (response.containsKey("user")) {
                            JSONObject user = response.getJSONObject("user");
                            // Message 10020 is dispatched before the user info is saved. The
                            // register-info screen then opens only when the earlier send-code
                            // response marked the phone unregistered.
                            MessageDispatcher.getInstance().send(10020);
                            BaseApplication.saveUserInfoAndRefresh(user);
                            ToastUtils.show("登录成功");

                            if (!isRegistered) {
                                UserNavigator.openRegisterInfoSet(context);
                            }
                            if (view != null) {
                                view.onLoginSuccess();
                            }
                            //登录成功，发出登录成功的通知
                            EventBusUtils.post(new LoginSuccessEvent());
                            // Runs after the view and event-bus notifications, as the last step of
                            // a successful third-party login.
                            RouteNavigator.afterLogin();
                        } else {
                            ToastUtils.show("登录失败");
                        }
                    } catch (Exception e) {
                        // Any exception after a successful response is only printed, so the view
                        // gets neither success nor failure.
                        e.printStackTrace();
                    }
                } else {
                    if (view != null) {
                        view.onRequestFailed();
                    }
                    ToastUtils.show(err);
                }
            }
        });

    }

    /**
     * 验证码登录
     *
     * @param activity
     * @param phone
     * @param code
     * @param thirdPartyInfo
     */
    @Override
    public void verifyCodeLogin(final Activity activity, final String phone, final String code, final Map<String, String> thirdPartyInfo) {
        // Both checks treat only the exact empty string as missing. A null phone or code throws.
        if (phone.equals("")) {
            ToastUtils.showRes(R.string.error_phone);
            return;
        }
        if (code.equals("")) {
            ToastUtils.showRes(R.string.empty_code);
            return;
        }
        ApiClient.loadVerifyCode(phone, code, new CachedStringCallback() {
            @Override
            public void onResponse(int responseCode, JSONObject response, String err, int resultCode) {
                if (responseCode == 0) {
                    // isRegistered comes from the last sendCode response. A registered phone is
                    // bound directly, and a new one is first registered.
                    if (isRegistered) {
                        bindThirdParty(activity, phone, thirdPartyInfo);
                    } else {
                        // The verification code is passed in the password position, and
                        // isThirdPart is true, so a successful registration continues to
                        // bindThirdParty with the same map.
                        register(activity, phone, code, "", true, thirdPartyInfo);
                    }
                } else {
                    ToastUtils.show(err);
                }
            }
        });
    }

    @Override
    public void bindThirdParty(final Activity activity, final String account, final Map<String, String> thirdPartyInfo) {
        // On success it logs in through the same third-party map. On failure it only shows a
        // toast, and the view's loading state is not touched.
        AccountApi.bindThirdPartyAccount(account, thirdPartyInfo, new CachedStringCallback() {
            @Override
            public void onResponse(int responseCode, JSONObject response, String err, int resultCode) {
                try {
                    if (responseCode == 0) {
                        loginThirdParty(activity, thirdPartyInfo);
                    } else {
                        ToastUtils.show(err);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
