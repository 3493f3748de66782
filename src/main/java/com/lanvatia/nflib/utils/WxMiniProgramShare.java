/*
 * Shares a mini program card to a chat through the WeChat OpenSDK. Glide downloads the cover image
 * as a 200x200 bitmap on an io thread. Back on the main thread, the message is built with that
 * bitmap as its thumbnail and sent. shareMiniProgramHome is the same call with the page path fixed
 * to pages/home/home. If the image load fails, a toast is shown and nothing is sent.
 */
package com.lanvatia.nflib.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lanvatia.nflib.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 微信小程序分享
 */

public class WxMiniProgramShare {

    public static void shareMiniProgramHome(final Context context, final String imgUrl, final String title, final String userName) {
        shareMiniProgram(context, imgUrl, "pages/home/home", title, userName);
    }

    public static void shareMiniProgram(final Context context, final String imgUrl, final String path, final String title, final String userName) {


        // A new API handle is created for each share from the configured app id string; it is not
        // registered with registerApp here.
        final IWXAPI api = WXAPIFactory.createWXAPI(context, context.getResources().getString(R.string.wx_app_id));

        Observable observable = Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> observableEmitter) throws Exception {

                // Glide's get blocks until the image is loaded, which is why subscription happens
                // on Schedulers.io; a load exception reaches onError.
                Bitmap imgBitmap = Glide.with(context)
                        .asBitmap()
                        .load(imgUrl)
                        .submit(200, 200)
                        .get();
                // Exactly one bitmap is emitted and the share happens in that single onNext;
                // onComplete is never signalled.
                observableEmitter.onNext(imgBitmap);

            }
        });

        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(Object o) {
                Bitmap bitmap = (Bitmap) o;
                shareWithThumb(bitmap);
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtils.show("分享失败");
            }

            @Override
            public void onComplete() {

            }

            private void shareWithThumb(Bitmap bitmap) {

                WXMiniProgramObject object = new WXMiniProgramObject();
                object.webpageUrl = "";// 兼容低版本的网页链接
                object.userName = userName;// 小程序原始id
                object.path = path;// 小程序页面路径
                WXMediaMessage msg = new WXMediaMessage(object);
                msg.title = title;
                msg.description = "this is miniProgram's description";
                // 小程序消息封面图片
                msg.thumbData = ImageLoader2.bitmapToPngBytes(bitmap, true);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = "";//transaction字段用于唯一标识一个请求
                // WXSceneSession sends the card to a chat rather than to the timeline or
                // favorites.
                req.scene = SendMessageToWX.Req.WXSceneSession;// 目前支持会话
                req.message = msg;

                // Hands the request to the SDK; the boolean returned by sendReq is not checked.
                api.sendReq(req);
            }

        });


    }

}
