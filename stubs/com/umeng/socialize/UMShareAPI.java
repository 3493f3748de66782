/* Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves
   (stubs/, not the real library). No WeChat or QQ app is installed on this machine: a sign-in
   request (getPlatformInfo) ends in the listener's onError with an error saying the app is not
   installed, and no sign-in is ever stored, so deleting one has nothing to remove. */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Collections;

public class UMShareAPI {
    /** The action number given to UMAuthListener for deleting a sign-in. */
    private static final int ACTION_DELETE = 1;
    /** The action number given to UMAuthListener for fetching the user's profile. */
    private static final int ACTION_GET_PROFILE = 2;

    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(platform, ACTION_GET_PROFILE, NotInstalled.error(platform));
            }
        });
    }

    /** No sign-in is stored here, so this only reports that none is left. */
    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, ACTION_DELETE, Collections.<String, String>emptyMap());
            }
        });
    }

    /** No WeChat or QQ activity is ever started, so no result comes back to hand on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Nothing is held for an activity, so there is nothing to release. */
    public void release() {
    }
}
