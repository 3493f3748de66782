/*
 * Carries one post being published: title, cover, body HTML, the ordered list of EContent items
 * and the channel, column, author, region and type settings. It travels between the editor,
 * preview and template screens as a Parcelable intent extra. PreviewActivity reads `contents` and
 * `coverUrl` to decide what to upload and rebuilds the body from the items.
 */
package com.lanvatia.commlib.richeditor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvatia.nflib.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 新发布数据包装实体
 */
public class EContenBean implements Parcelable {
    public String title;
    public String coverUrl;
    public String content;
    public ArrayList<EContent> contents;
    public String channelalias;
    public String columnalias;
    public String author;
    public String region;
    public String infoType;
    /**
     * Defaults to "1"; PreviewActivity treats "2" differently when resolving the area code and
     * after a successful publish.
     */
    public String cmstype = "1";

    public EContenBean(){}

    /** The index-th content that has a local url, or null past the last one. */
    public EContent contentWithUrl(int index) {
        for (EContent c : contents) {
            // `index` is decremented only for items whose url is not empty, so index 1 over [txt,
            // img(a), img(b)] skips the text item and returns img(b).
            if (!CommonUtils.isEmptyValue(c.getUrl()) && index-- == 0) {
                return c;
            }
        }
        return null;
    }

    /**
     * Reads fields in exactly the order `writeToParcel` writes them, so adding a field means
     * changing both in step.
     */
    protected EContenBean(Parcel in) {
        title = in.readString();
        coverUrl = in.readString();
        content = in.readString();
        contents = in.readArrayList(EContent.class.getClassLoader());;
        channelalias = in.readString();
        columnalias = in.readString();
        author = in.readString();
        region = in.readString();
        infoType = in.readString();
        cmstype = in.readString();
    }
    public static final Creator<EContenBean> CREATOR = new Creator<EContenBean>() {
        @Override
        public EContenBean createFromParcel(Parcel in) {
            return new EContenBean(in);
        }

        @Override
        public EContenBean[] newArray(int size) {
            return new EContenBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(coverUrl);
        dest.writeString(content);
        dest.writeList(contents);
        dest.writeString(channelalias);
        dest.writeString(columnalias);
        dest.writeString(author);
        dest.writeString(region);
        dest.writeString(infoType);
        dest.writeString(cmstype);
    }
}
