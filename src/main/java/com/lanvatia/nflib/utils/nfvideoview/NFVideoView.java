package com.lanvatia.nflib.utils.nfvideoview;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * 播放视频view
 */
public class NFVideoView extends JzvdStd {
    /**
     * Notified when playback starts or stops.
     */
    public interface VideoPlayCallback {
        void onPlayStop();

        void onPlayStart();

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
        // Runs before the base method, and only when a callback is set.
        if (videoPlayCallback != null) videoPlayCallback.onPlayStop();
        super.onCompletion();
        startButton.setVisibility(GONE);
    }

    @Override
    public void onError(int state, int type) {
        super.onError(state, type);
        // setVideoPlayCallBack must be called before b and m run, because neither checks for null.
        videoPlayCallback.onPlayStart();
    }

    @Override
    public void onStateError() {
        super.onStateError();
        videoPlayCallback.onPlayStart();
    }

    public void setVideoPlayCallBack(VideoPlayCallback callBack) {
        this.videoPlayCallback = callBack;
    }

}
