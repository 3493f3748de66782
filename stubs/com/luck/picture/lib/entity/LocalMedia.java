/* Stand-in for PictureSelector 2.x (LuckSiege): one picked image or video (stubs/, not the real library) */
package com.luck.picture.lib.entity;

import java.io.Serializable;

/**
 * This stub's LocalMedia is Serializable, whereas the library's is Parcelable and also carries
 * mimeType, duration, width and height.
 */
public class LocalMedia implements Serializable {

    private static final long serialVersionUID = 1L;

    private String path;
    private String compressPath;
    private boolean compressed;

    public LocalMedia() {
    }

    /** A file path of the picked item. */
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** The file path of the compressed copy, or null when no copy was made. */
    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }
}
