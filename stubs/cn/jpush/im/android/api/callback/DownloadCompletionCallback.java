/* Stand-in for the JMessage IM SDK (JIGUANG), which no registry serves (stubs/, not the real library):
   answers a media download with the local file (code 0) or an error code. */
package cn.jpush.im.android.api.callback;

import java.io.File;

public abstract class DownloadCompletionCallback {
    public abstract void onComplete(int responseCode, String responseMessage, File file);
}
