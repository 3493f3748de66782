/*
 * Tracks one image upload: the current path, an integer progress, the key set through setImageKey,
 * and sourcePath for the local original. Setters store values exactly as given, and nothing here
 * limits the range of progress.
 */
package com.lanvatia.nflib.model;

public class UploadImage {
    private String path;
    private int progress;
    private String imageKey;

    public String getImageKey() {
        return imageKey;
    }

    public void setImageKey(String imageKey) {
        this.imageKey = imageKey;
    }

    /**
     * 本地原始路径
     */
    public String sourcePath;

    public UploadImage() {
    }

    public UploadImage(String path) {
        this.path = path;
    }

    public void setPath(String p) {
        this.path = p;
    }

    public void setProgress(int p) {
        this.progress = p;
    }

    public String getPath() {
        return this.path;
    }

    public int getProgress() {
        return this.progress;
    }
}
