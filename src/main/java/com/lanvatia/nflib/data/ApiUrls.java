package com.lanvatia.nflib.data;

import com.lanvatia.nflib.base.ApiClient;

/**
 * The URL builders under one name: every builder of api2.ApiUrls, plus the page groups of
 * nflib.links (ApiUrls.VillageUrls.getShareUrl(...) is links.VillageUrls.getShareUrl(...)) and
 * the share pages that only this index adds.
 */
public class ApiUrls extends com.lanvatia.nflib.api2.ApiUrls {

    /** Share page of a friend-circle post. */
    public static String getShareUrl(String circleId) {
        return VillageUrls.getShareUrl(circleId);
    }

    public static class VillageUrls extends com.lanvatia.nflib.links.VillageUrls {

        /** Share page of a villager's (friend) post. */
        public static String getFriendShareUrl(String id) {
            return AppConfig.ApiHost.h5Host + "h5/pages/cunwu/cunyoufenxiang/cunyou_share.html?id=" + id
                    + "&h5v=" + ApiClient.getPlatformCode();
        }
    }

    public static class PovertyUrls extends com.lanvatia.nflib.links.PovertyUrls {

        /** Share page of a poverty-help record. */
        public static String getRecordShareUrl(String recordId) {
            return AppConfig.ApiHost.h5Host + "h5/pages/fupin/bangfujilu/record_share.html?id=" + recordId
                    + "&h5v=" + ApiClient.getPlatformCode();
        }
    }

    public static class ActivityUrls extends com.lanvatia.nflib.links.ActivityUrls {
    }

    public static class PartyActivityUrls extends com.lanvatia.nflib.links.PartyActivityUrls {
    }
}
