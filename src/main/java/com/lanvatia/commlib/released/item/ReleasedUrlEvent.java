/*
 * Carries a chosen item's link, title and image address as three values set only by the
 * constructor; with getters alone, a receiver sees exactly what the sender passed.
 */
package com.lanvatia.commlib.released.item;

/**
 * 选中了一条已发布的内容：其链接、标题和图片地址，由 ReleasedAdapter 发出，ReleasedActivity 接收并作为选择结果返回。
 */
public class ReleasedUrlEvent {

    private String url;
    private String title;
    private String imageUrl;

    public ReleasedUrlEvent(String url, String title, String imageUrl) {
        this.url = url;
        this.title = title;
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
