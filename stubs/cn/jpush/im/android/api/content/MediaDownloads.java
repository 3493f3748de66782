/* Part of the stand-in for the JMessage IM SDK (stubs/, not the real library; this helper has no
   counterpart there): media downloads are answered on the main thread with an error, because no
   file server exists on this machine. */
package cn.jpush.im.android.api.content;

import android.os.Handler;
import android.os.Looper;

import cn.jpush.im.android.api.callback.DownloadCompletionCallback;

final class MediaDownloads {
    /** Error code of the stand-in: the media file is not on this machine and cannot be fetched. */
    static final int NO_FILE_SERVER = 871311;

    private MediaDownloads() {
    }

    static void answerNoServer(final DownloadCompletionCallback callback) {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(NO_FILE_SERVER, "no file server on this machine", null);
            }
        });
    }
}
