/* Stand-in for the JMessage IM SDK (JIGUANG), which no registry serves (stubs/, not the real library).
   The in-memory chat carries text only and has no file server, so it never creates a voice
   body; a download request is answered with an error code and no file. */
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.model.Message;

public class VoiceContent extends MessageContent {
    private String localPath;
    private int duration;

    VoiceContent() {
        super(ContentType.voice);
    }

    public String getLocalPath() {
        return localPath;
    }

    /** Length in seconds. */
    public int getDuration() {
        // Never assigned, so always 0 here; the JMessage SDK gives the recorded length.
        return duration;
    }

    public void downloadVoiceFile(Message message, DownloadCompletionCallback callback) {
        MediaDownloads.answerNoServer(callback);
    }
}
