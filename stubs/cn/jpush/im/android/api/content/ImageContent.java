/* Stand-in for the JMessage IM SDK (JIGUANG), which no registry serves (stubs/, not the real library).
   The in-memory chat carries text only and has no file server, so it never creates an image
   body; a download request is answered with an error code and no file. */
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.model.Message;

public class ImageContent extends MessageContent {
    private String localPath;
    private String localThumbnailPath;

    ImageContent() {
        super(ContentType.image);
    }

    public String getLocalPath() {
        // Never assigned, so always null, unlike the JMessage SDK after a download.
        return localPath;
    }

    public String getLocalThumbnailPath() {
        return localThumbnailPath;
    }

    public void downloadOriginImage(Message message, DownloadCompletionCallback callback) {
        MediaDownloads.answerNoServer(callback);
    }
}
