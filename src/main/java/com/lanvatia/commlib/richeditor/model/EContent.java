/*
 * Models one block of the rich editor: a local media path, its text, a type tag ("img", "video" or
 * "txt"), and the uploaded address and key that PreviewActivity fills in. `getHtml` and
 * `getOnlineUrlHtml` turn the block into HTML fragments that callers join into a post body. The
 * Parcel constructor and `writeToParcel` keep the five fields in the same order so the block
 * survives intent transfer.
 */
package com.lanvatia.commlib.richeditor.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 富文本的编辑内容实体
 * 每一条内容包含三个部分：1.内容本身（图片/视频/文字），2.文字 3.标识字段，图文/视频/文字
 */
public class EContent implements Parcelable {

    /**
     * 文件的本地路径
     */
    private String url;
    /**
     * 图片/视频的发布内容
     */
    private String content;
    /**
     * 内容类型，视频，图片
     */
    private String type;

    /**
     * Address of the uploaded media; PreviewActivity sets it with `pathKey` after an upload, and
     * `getHtml(false)` emits it.
     */
    private String onlineUrl;

    /**
     * Server image key from the upload response; it becomes the cover key when this block's local
     * url is the post's cover.
     */
    private String pathKey;

    public String getPathKey() {
        return pathKey;
    }

    public void setPathKey(String pathKey) {
        this.pathKey = pathKey;
    }

    public String getOnlineUrl() {
        return onlineUrl;
    }

    public void setOnlineUrl(String onlineUrl) {
        this.onlineUrl = onlineUrl;
    }

    public EContent() {
    }

    public EContent(String url, String type) {
        this.url = url;
        this.type = type;
    }

    public EContent(String url, String content, String onlineUrl, String type) {
        this.url = url;
        this.content = content;
        this.onlineUrl = onlineUrl;
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Preview mode embeds the local `url`, publish mode embeds `onlineUrl`. For example, img with
     * content "hi" and onlineUrl "u" in publish mode gives "hi</div><br/><img src='u' /><br/>". An
     * unknown type gives an empty string, and a null `type` throws in the string switch.
     */
    public String getHtml(boolean isPreview) {
        String html = "";
        String preViewMediaUrl = isPreview ? url : onlineUrl;
        switch (type) {
            case "img":
                if (TextUtils.isEmpty(content)) {
                    html = "<img src='" + preViewMediaUrl + "' />";
                } else {
                    html = content + "</div><br/><img src='" + preViewMediaUrl + "' />";
                }
                html += "<br/>";
                break;
            case "video":
                if (TextUtils.isEmpty(content)) {
                    html = "<video src='" + preViewMediaUrl + "' />";
                } else {
                    html = content + "</div><br/><video src='" + preViewMediaUrl + "' />";
                }
                html += "<br/>";
                break;
            case "txt":
                // A txt block that has a media address still gets an img tag, so text with an
                // attached picture renders both.
                if (TextUtils.isEmpty(preViewMediaUrl)) {
                    html = content + "<br/>";
                } else {
                    html = content + "</div><br/><img src='" + preViewMediaUrl + "' />";
                }
                html += "<br/>";
                break;

        }
        return html;
    }

    /**
     * Always uses `onlineUrl`, wrapping text in a "content" paragraph and the whole block in a
     * div, for example "<div><img src=u /></div>" for an img block with no text.
     */
    public String getOnlineUrlHtml() {
        String html = "";
        String onlineUrl = this.onlineUrl;
        switch (type) {
            case "img":
                html = !TextUtils.isEmpty(content) ? "<div><p class=\"content\">" + content + "</p >" + "<img src=" + onlineUrl + " /></div>" : "<div><img src=" + onlineUrl + " /></div>";
                break;
            case "video":
                html = !TextUtils.isEmpty(content) ? "<div><p class=\"content\">" + content + "</p >" + "<video src=" + onlineUrl + " /></div>" : "<div><video src=" + onlineUrl + " /></div>";
                break;
            case "txt":
                html = !TextUtils.isEmpty(onlineUrl) ? "<div><p class=\"content\">" + content + "</p >" + "<img src=" + onlineUrl + " /></div>" : "<div><p class=\"content\">" + content + "</p ></div>";
                break;

        }
        return html;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(content);
        dest.writeString(type);
        dest.writeString(onlineUrl);
        dest.writeString(pathKey);

    }

    public static final Creator<EContent> CREATOR = new Creator<EContent>() {
        @Override
        public EContent createFromParcel(Parcel in) {
            return new EContent(in);
        }

        @Override
        public EContent[] newArray(int size) {
            return new EContent[size];
        }
    };

    /**
     * Field order must match `writeToParcel`: url, content, type, onlineUrl, pathKey.
     */
    public EContent(Parcel in) {
        url = in.readString();
        content = in.readString();
        type = in.readString();
        onlineUrl = in.readString();
        pathKey = in.readString();
    }
}
