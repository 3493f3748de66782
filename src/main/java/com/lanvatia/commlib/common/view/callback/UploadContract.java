/*
 * Contract for uploading a bitmap and then sharing it to the dynamic feed, with one view callback
 * for each step.
 */
package com.lanvatia.commlib.common.view.callback;

import android.graphics.Bitmap;
import android.view.View;

import com.lanvatia.nflib.base.BaseView;
import com.lanvatia.nflib.base.Loadable;

/**
 * 上传图片
 */
public interface UploadContract {

    interface UploadPresenter extends Loadable {

        /**
         * The View passed in is handed back through uploadBitmapResult, so the caller knows which
         * view the finished upload belongs to.
         */
        void uploadBitmap(Bitmap bitmap, String name, View view);

        /**
         * 分享到动态
         */
        void publishShare();
    }

    interface UploadView extends BaseView {

        void uploadBitmapResult(View view);

        void onShareSuccess();

    }

}
