/*
 * Contract for sharing a card: the presenter uploads the card bitmap or a background picture and
 * publishes the card, and the view hears when an upload for a share target is done and how the
 * share ended.
 */
package com.lanvatia.commlib.user.contract;

import android.graphics.Bitmap;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.lanvatia.nflib.base.Loadable;
import com.lanvatia.nflib.base.Marker2;

public interface ShareContract {

    interface Presenter extends Loadable {

        void uploadCardImage(Bitmap bitmap, String path, SHARE_MEDIA share_media);

        void shareCard();

        void uploadBackground(String path);

    }

    interface View2 extends Marker2 {

        void onDataChanged();

        void onImageUploaded(SHARE_MEDIA share_media);

        void onShareResult(boolean success,String msg);
    }
}
