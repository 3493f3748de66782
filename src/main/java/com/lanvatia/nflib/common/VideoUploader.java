package com.lanvatia.nflib.common;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.common.callback.TextCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.model.UploadImage;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

/**
 * Uploads the images and the video of a publish form and reports to a {@link TextCallback}:
 * <ul>
 * <li>image progress: the item's progress is updated and onFinish() asks for a redraw;</li>
 * <li>image done: onDetail(local path, url, imageKey), then onFinish();</li>
 * <li>video done: onResult(local path, cover url), onStart() (the key is then available from
 * {@link #getVideoKey()}), onDetail(local path, url, key);</li>
 * <li>any failure: onToggle(message, isVideo).</li>
 * </ul>
 * The upload reply carries the file in data.data {url, imageKey, cover}.
 */
public class VideoUploader {

    /** Tag of the video upload calls, used to cancel them. */
    public static final String VIDEO_TAG = "videoupload";

    private TextCallback listener;
    /** Module label sent with every upload (e.g. "工作日志发布"). */
    private String uploadDir = "";
    /** Image source code of the upload path: image/{mode}/upload.html. */
    private int uploadMode = 3;
    private String videoKey;
    /** Bumped by shutdown(); replies of earlier uploads are dropped. */
    private int generation;

    /** Downloads url into the callback's target file. */
    public static void sendFile(String url, FileCallBack callback) {
        ApiClient.downloadFile(url, callback);
    }

    public void setListener(TextCallback listener) {
        this.listener = listener;
    }

    public void setUploadDir(String uploadDir) {
        this.uploadDir = uploadDir == null ? "" : uploadDir;
    }

    public void setUploadMode(int mode) {
        this.uploadMode = mode;
    }

    /** Key of the last uploaded video, or null before one has been uploaded. */
    public String getVideoKey() {
        return videoKey;
    }

    /** Compresses and uploads one image; its progress is kept on the item. */
    public void uploadImage(final UploadImage image) {
        final int gen = generation;
        final String key = image.getPath();
        ApiClient.uploadImageByPath(key, uploadMode, uploadDir, new CachedStringCallback() {
            @Override
            public void inProgress(float progress, long total, int id) {
                if (gen != generation) return;
                // 100 is kept for the confirmed reply.
                image.setProgress(Math.min(99, (int) (progress * 100)));
                if (listener != null) listener.onFinish();
            }

            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                if (gen != generation || listener == null) return;
                JSONObject file = data == null ? null : data.getJSONObject("data");
                if (code == 0 && file != null) {
                    String imageKey = file.getString("imageKey");
                    image.setImageKey(imageKey);
                    image.setProgress(100);
                    listener.onDetail(key, file.getString("url"), imageKey);
                    listener.onFinish();
                } else {
                    listener.onToggle(TextUtils.isEmpty(msg) ? "图片上传失败" : msg, false);
                }
            }
        });
    }

    /** Uploads the video at the given local path. */
    public void processVideo(final String source) {
        final int gen = generation;
        File file = source == null ? null : new File(source);
        if (file == null || !file.exists()) {
            if (listener != null) listener.onToggle("视频文件不存在", true);
            return;
        }
        ApiClient.uploadVideo(String.valueOf(uploadMode), uploadDir, file, new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                if (gen != generation || listener == null) return;
                JSONObject video = data == null ? null : data.getJSONObject("data");
                if (code == 0 && video != null && !TextUtils.isEmpty(video.getString("url"))) {
                    videoKey = video.getString("imageKey");
                    String cover = video.getString("cover");
                    listener.onResult(source, cover == null ? "" : cover);
                    listener.onStart();
                    listener.onDetail(source, video.getString("url"), videoKey);
                } else {
                    listener.onToggle(TextUtils.isEmpty(msg) ? "视频上传失败" : msg, true);
                }
            }
        });
    }

    /** Resets the uploader: running uploads are cancelled or ignored and the video key cleared. */
    public void shutdown() {
        generation++;
        videoKey = null;
        ApiClient.cancelCalls(OkHttpUtils.getInstance().getOkHttpClient(), VIDEO_TAG);
    }
}
