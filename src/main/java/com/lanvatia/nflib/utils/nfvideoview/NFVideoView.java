/*
 * A JzvdStd player that reports completion and errors to an optional VideoPlayCallback set through
 * setVideoPlayCallBack. Completion notifies the callback before the base handling runs and then
 * hides the start button, while both error paths notify after the base handling.
 */
package com.lanvatia.nflib.utils.nfvideoview;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * 播放视频view
 */
public class NFVideoView extends JzvdStd {
    /**
     * Notified when playback completes or fails.
     */
    public interface VideoPlayCallback {
        void onPlayComplete();

        void onPlayError();

    }

    private VideoPlayCallback videoPlayCallback;

    public NFVideoView(Context context) {
        super(context);
    }

    public NFVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onCompletion() {
        // The callback runs before super.onCompletion(), the reverse of the order used in the
        // error methods.
        if (videoPlayCallback != null) videoPlayCallback.onPlayComplete();
        super.onCompletion();
        // Set after super.onCompletion() so the start button ends up hidden once the base
        // completion handling has finished.
        startButton.setVisibility(GONE);
    }

    @Override
    public void onError(int state, int type) {
        super.onError(state, type);
        // Runs after the base method, and only when a callback is set.
        if (videoPlayCallback != null) videoPlayCallback.onPlayError();
    }

    @Override
    public void onStateError() {
        super.onStateError();
        // A listener may get onPlayError from this method as well as from onError.
        if (videoPlayCallback != null) videoPlayCallback.onPlayError();
    }

    public void setVideoPlayCallBack(VideoPlayCallback callBack) {
        this.videoPlayCallback = callBack;
    }

}
