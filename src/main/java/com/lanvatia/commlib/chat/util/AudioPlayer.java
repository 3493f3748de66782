/*
 * Toggles voice playback on a shared MediaPlayer. A call while it is playing stops both the sound
 * and the ImageView's frame animation. Otherwise it loads the file at path, prepares the player,
 * and sets listeners that start the animation with playback and stop it on completion. Any failure
 * shows a toast.
 */
package com.lanvatia.commlib.chat.util;

import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.ImageView;

import com.lanvatia.nflib.utils.ToastUtils2;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * 播放语音文件，正在播放时则停止播放
 */
public class AudioPlayer {
    public static void playAudio(final MediaPlayer mediaPlayer, final ImageView animation, String path) {
        FileInputStream fis;
        // The ImageView's drawable must be an AnimationDrawable; any other drawable throws
        // ClassCastException before the player is touched.
        AnimationDrawable anim = (AnimationDrawable) animation.getDrawable();
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            anim.stop();
            return;
        }
        fis = null;
        try {
            // Reset first so a player left in a completed or error state can take a new data
            // source.
            mediaPlayer.reset();
            fis = new FileInputStream(path);
            // Only the file descriptor is handed over; the stream itself is closed in finally.
            mediaPlayer.setDataSource(fis.getFD());
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                    anim.start();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Resetting leaves the player idle, so the next call takes the load path
                    // rather than the stop path.
                    mediaPlayer.reset();
                    anim.stop();
                }
            });
        } catch (Exception e) {
            ToastUtils2.showToast("文件丢失, 尝试重新获取");
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
