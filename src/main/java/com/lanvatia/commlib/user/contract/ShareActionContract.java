package com.lanvatia.commlib.user.contract;

import android.app.Activity;
import android.content.Context;

import com.lanvatia.nflib.base.Loadable;
import com.lanvatia.nflib.base.Marker2;

import java.util.Map;

/**
 * 登录、注册与三方绑定契约接口
 */
public interface ShareActionContract {

    /**
     * 验证码倒计时、验证码登录、注册与三方账号绑定。register, loginWithCode and verifyCodeLogin take
     * the Activity that hosts the flow; loginThirdParty takes only a Context.
     */
    interface Presenter extends Loadable {

        /**
         * 开始验证码倒计时
         */
        void startCountDown(String phone);

        /**
         * 取消倒计时
         */
        void cancelCountDown();

        /**
         * 是否正在发送（倒计时中）
         */
        boolean isSending();

        /**
         * 手机号是否已注册
         */
        boolean isRegistered();

        /**
         * 获取验证码
         */
        void sendCode(String phone);

        /**
         * 注册账号
         */
        void register(Activity activity, String name, String pass, String idcard, boolean isThirdPart, Map<String, String> thirdPartyInfo);

        /**
         * 验证码登录
         */
        void loginWithCode(Activity activity, String name, String pass);

        /**
         * 密码登录
         */
        void loginWithPassword(Activity activity, String name, String pass);

        /**
         * 三方登录
         */
        void loginThirdParty(Context context, Map<String, String> thirdPartyInfo);

        /**
         * 三方登录绑定手机号
         */
        void verifyCodeLogin(Activity activity, String phone, String code, Map<String, String> thirdPartyInfo);

        void bindThirdParty(Activity activity, String account, Map<String, String> thirdPartyInfo);

    }

    /**
     * disableCodeButton, setCodeButtonText and resetCodeButton follow the code countdown;
     * onRequestFailed resets it after a failed request. onLoginSuccess closes the screen.
     */
    interface View2 extends Marker2 {

        void showLoading();

        void hideLoading();

        /**
         * 开始发送验证码
         */
        void disableCodeButton();

        /**
         * 倒计时文字
         */
        void setCodeButtonText(String text);

        /**
         * 倒计时结束
         */
        void resetCodeButton();

        /**
         * 请求失败
         */
        void onRequestFailed();

        /**
         * 用户登录成功
         */
        void onLoginSuccess();

    }
}
