/* Stand-in for the JMessage IM SDK (JIGUANG), which no registry serves (stubs/, not the real library).
   The in-memory chat carries text only and has no file server, so it never creates a video
   body; a download request is answered with an error code and no file. */
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.model.Message;

public class VideoContent extends MessageContent {
    private String videoLocalPath;

    VideoContent() {
        super(ContentType.video);
    }

    public String getVideoLocalPath() {
        // Never assigned, so always null, unlike the JMessage SDK after a download.
        return videoLocalPath;
    }

    public void downloadVideoFile(Message message, DownloadCompletionCallback callback) {
        MediaDownloads.answerNoServer(callback);
    }
}
