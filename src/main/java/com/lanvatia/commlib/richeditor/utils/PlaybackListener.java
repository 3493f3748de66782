/*
 * Callbacks for playback start, pause, resume, stop, progress time and completion.
 */
package com.lanvatia.commlib.richeditor.utils;

public interface PlaybackListener {
    void onStart();

    void onPause();

    void onResume();

    void onStop();


    void onProgress(long time);

    void onComplete();

}
