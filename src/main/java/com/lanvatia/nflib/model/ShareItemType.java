/*
 * One entry in a share menu: an SHARE_MEDIA platform from the share library, an icon resource id,
 * a title and an optional key. The integer TYPE_ constants are not tied to these fields by
 * anything in this class.
 */
package com.lanvatia.nflib.model;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareItemType {
    public static final int TYPE_WEIXIN = 0;//微信
    public static final int TYPE_FRIEND = 1;//朋友圈
    public static final int TYPE_QQ = 2;
    public static final int TYPE_ZONE = 3;//空间
    public static final int TYPE_BEAUTY = 4;//微信美颜
    public static final int TYPE_LINK = 5;//复制链接

    private SHARE_MEDIA platform;
    private int icon;
    private String title;
    private String key;

    public ShareItemType(SHARE_MEDIA platform, int icon, String title) {
        // key is not part of the constructor and stays null until setKey is called.
        this.platform = platform;
        this.icon = icon;
        this.title = title;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String str) {
        this.key = str;
    }
}
