/*
 * Effectively immutable once built: the only way to set the fields is the static build factory,
 * and there are getters but no setters. Being Serializable, it can be put into an Intent or Bundle
 * as a single extra.
 */
package com.lanvatia.nflib.model;

import java.io.Serializable;

/**
 * What the video player shares: title, text, page url and image.
 */
public class VideoShareModel implements Serializable {
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private String shareImgUrl;

    /**
     * Any argument may be null; nothing is checked here.
     */
    public static VideoShareModel build(String shareTitle, String shareContent, String shareUrl, String shareImgUrl) {
        VideoShareModel model = new VideoShareModel();
        model.shareTitle = shareTitle;
        model.shareContent = shareContent;
        model.shareUrl = shareUrl;
        model.shareImgUrl = shareImgUrl;
        return model;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareImgUrl() {
        return shareImgUrl;
    }
}
