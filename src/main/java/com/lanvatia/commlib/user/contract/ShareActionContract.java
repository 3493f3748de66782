package com.lanvatia.commlib.user.contract;

import android.app.Activity;
import android.content.Context;

import com.lanvatia.nflib.base.Loadable;
import com.lanvatia.nflib.base.Marker2;

import java.util.Map;

/**
 * 分享操作契约接口
 */
public interface ShareActionContract {

    /**
     * The share methods take an Activity to host the share. shareInApp takes only a Context. The
     * extra maps carry additional share parameters, and for shareWithImage, showResult decides
     * whether the result is shown by hand.
     */
    interface Presenter extends Loadable {

        /**
         * 初始化分享数据
         */
        void loadShareUrl();


        /**
         * 打开分享相关链接
         *
         */
        void openShareUrl(String url);


        /**
         * 取消分享
         *
         * @param type 取消类型
         */
        void cancelShare(String type);

        /**
         * 分享链接内容
         *
         * @param url 分享的地址
         */
        void shareLink(Activity activity, String title, String url);
        /**
         * 分享链接内容
         *
         * @param title 标题
         */
        void shareByMap(Activity activity, String title, Map<String, String> extra);

        /**
         * 分享图片
         *
         * @param imageUrl 图片地址
         */
        void shareImage(Activity activity, String title, String imageUrl);

        /**
         * 分享内容
         * @param title 标题
         * @param desc 描述
         * @param imageUrl 图片地址
         * @param showResult 调用list分享是否需要手动显示分享的结果
         * @param extra 携带的参数
         */
        void shareWithImage(Activity activity, String title, String desc, String imageUrl, boolean showResult, Map<String, String> extra);

        /**
         * @param title 标题
         * @param desc 描述
         * @param extra 拓展参数
         */
        void shareWithParams(Activity activity, String title, String desc, Map<String, String> extra);

        /**
         * 展示list分享面板
         *
         * @param extra  分享携带参数
         */
        void shareInApp(Context context,Map<String,String> extra);


        /**
         * 验证是否登录
         */
        boolean isLoggedIn();

        /**
         * 验证当前的初始化分数
         */
        boolean isShareEnabled();

    }

    /**
     * onShareStart, onShareSuccess, onShareCancel and onShareError report the stages of a share.
     * onLoginRequired and onLoginSuccess cover the login step.
     */
    interface View2 extends Marker2 {

        /**
         * 结束分享
         */
        void onShareSuccess();


        /**
         * 显示分享 url
         */
        void showShareUrl(String shareUrl);


        /**
         * 分享取消
         */
        void onShareCancel();


        /**
         * 分享开始
         *
         */
        void onShareStart();

        /**
         * 请求登录
         */
        void onLoginRequired();

        /**
         * 用户登录成功
         */
        void onLoginSuccess();

        void showMessage(String msg);

        void showLoading();

        void hideLoading();

        void onShareError();

    }
}
