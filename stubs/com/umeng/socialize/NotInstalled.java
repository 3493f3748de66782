/* Part of the stand-in for the Umeng share SDK (stubs/, not the real library; this helper has no
   counterpart there). No WeChat or QQ app is installed on this machine, so every share or
   sign-in ends with this error. */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

final class NotInstalled {
    private NotInstalled() {
    }

    static String message(SHARE_MEDIA platform) {
        if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) return "未安装微信客户端";
        if (platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.QZONE) return "未安装QQ客户端";
        return "未安装分享应用";
    }

    static Throwable error(SHARE_MEDIA platform) {
        return new IllegalStateException(message(platform));
    }
}
