/* Stand-in for the JMessage IM SDK (JIGUANG), which no registry serves (stubs/, not the real library):
   answers an avatar request with the decoded bitmap (code 0) or an error code and null. */
package cn.jpush.im.android.api.callback;

import android.graphics.Bitmap;

public abstract class GetAvatarBitmapCallback {
    public abstract void gotResult(int responseCode, String responseMessage, Bitmap avatarBitmap);
}
