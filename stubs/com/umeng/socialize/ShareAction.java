/* Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves
   (stubs/, not the real library). No WeChat or QQ app is installed on this machine, so share()
   shares nothing: after the caller's code has run, the listener's onError gets an error saying
   the app is not installed; without a listener, a toast says so. */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

public class ShareAction {
    private final Activity activity;
    private final ShareContent shareContent = new ShareContent();
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        shareContent.mMedia = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareContent getShareContent() {
        return shareContent;
    }

    public void share() {
        final SHARE_MEDIA target = platform;
        final UMShareListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onError(target, NotInstalled.error(target));
                } else if (activity != null) {
                    Toast.makeText(activity, NotInstalled.message(target), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
