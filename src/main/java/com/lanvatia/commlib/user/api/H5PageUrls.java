/*
 * Builds links to in-app web pages, each made of the configured base host, a fixed page path and
 * the signed-in user's id read from UserSession at call time.
 */
package com.lanvatia.commlib.user.api;

import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.ActivityUrls;
import com.lanvatia.nflib.utils.CommonUtils;

import java.net.URLEncoder;

public class H5PageUrls extends ActivityUrls {
    public static String buildTaskPageUrl(String extendVaue) {
        StringBuilder builder = new StringBuilder();
        builder.append(AppConfig.ApiHost.baseUrl).append("h5/pages/geren/xinshourenwu/xinshou_renwu.html?").append("userid=").append(UserSession.getUserId());
        // A non-empty title is URL-encoded twice, so the page receives it still escaped once; e.g.
        // a space becomes + and then %2B, and a literal % becomes %25 and then %2525.
        if (!CommonUtils.isEmptyValue(extendVaue))
            builder.append("&title=").append(URLEncoder.encode(URLEncoder.encode(extendVaue)));
        return builder.toString();
    }

    // 任务中心
    public static String taskCenter(String title) {
        return buildTaskPageUrl(title);
    }

    public static String buildMessagePageUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(AppConfig.ApiHost.baseUrl).append("h5/pages/geren/wodexiaoxi/wode_xiaoxi.html?").append("userid=").append(UserSession.getUserId()).append("&source=yicun");
        return sb.toString();
    }
}
