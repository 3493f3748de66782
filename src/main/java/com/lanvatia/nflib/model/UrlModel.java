/*
 * Bean for a shared link that can travel in an Intent or Bundle as a Parcelable. writeToParcel
 * writes url, title and imgUrl in that order, the Parcel constructor reads them back in the same
 * order, and CREATOR connects that constructor to the framework.
 */
package com.lanvatia.nflib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A link shared into a post: its url, title and preview image.
 */
public class UrlModel implements Parcelable {
    private String url;
    private String title;
    private String imgUrl;

    public UrlModel() {
    }

    /**
     * The reads must match the write order in writeToParcel exactly; a new field has to be added
     * at the same position in both places, or the values land in the wrong fields.
     */
    protected UrlModel(Parcel in) {
        url = in.readString();
        title = in.readString();
        imgUrl = in.readString();
    }

    /**
     * The framework calls CREATOR to rebuild instances and arrays when reading a parcel.
     */
    public static final Creator<UrlModel> CREATOR = new Creator<UrlModel>() {
        @Override
        public UrlModel createFromParcel(Parcel in) {
            return new UrlModel(in);
        }

        @Override
        public UrlModel[] newArray(int size) {
            return new UrlModel[size];
        }
    };

    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(title);
        dest.writeString(imgUrl);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
