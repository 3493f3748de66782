/*
 * The bean travels through a Parcel: writeToParcel writes the seven fields in a fixed order, and
 * CREATOR rebuilds an instance through the Parcel constructor, which reads them back in the same
 * order. The getters for images and imagekeys never return null, so the edit page can iterate them
 * directly. The remaining accessors are plain reads and writes of single fields.
 */
package com.lanvatia.commlib.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改问题时带给编辑页的数据：问题 id、标题、内容、图片地址与对应的图片 key、链接和链接缩略图。
 * 放在 Bundle 里传递，所以实现 Parcelable。
 */
public class QuestionModifyBean implements Parcelable {

    private String id;
    private String title;
    private String content;
    private List<String> images;
    private List<String> imagekeys;
    private String url;
    private String thumbnail;

    public QuestionModifyBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding or reordering a
     * field means changing both places, or values land in the wrong fields.
     */
    protected QuestionModifyBean(Parcel in) {
        id = in.readString();
        title = in.readString();
        content = in.readString();
        // createStringArrayList returns null when a null list was written, and the getters later
        // turn that null into an empty list.
        images = in.createStringArrayList();
        imagekeys = in.createStringArrayList();
        url = in.readString();
        thumbnail = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a Parcel.
     */
    public static final Creator<QuestionModifyBean> CREATOR = new Creator<QuestionModifyBean>() {
        @Override
        public QuestionModifyBean createFromParcel(Parcel in) {
            return new QuestionModifyBean(in);
        }

        @Override
        public QuestionModifyBean[] newArray(int size) {
            return new QuestionModifyBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeStringList(images);
        dest.writeStringList(imagekeys);
        dest.writeString(url);
        dest.writeString(thumbnail);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** 图片地址，没有图片时为空列表 */
    public List<String> getImages() {
        // When images is null, a fresh empty list is returned without being stored, so adding to
        // it does not change this object.
        return images == null ? new ArrayList<String>() : images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    /** 图片 key，与 getImages 一一对应；没有时为空列表 */
    public List<String> getImagekeys() {
        // Same rule as getImages: a null field gives a new, unstored empty list.
        return imagekeys == null ? new ArrayList<String>() : imagekeys;
    }

    public void setImagekeys(List<String> imagekeys) {
        this.imagekeys = imagekeys;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
