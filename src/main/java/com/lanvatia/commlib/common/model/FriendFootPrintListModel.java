/*
 * Page of friend ranking rows plus totalpage; distance arrives as a String, so sorting or
 * arithmetic on it needs parsing first.
 */
package com.lanvatia.commlib.common.model;

import java.util.List;

/**
 * 好友足迹排行（分页）：每个用户的名次、用户 id、头像、昵称和总距离（公里）。
 */
public class FriendFootPrintListModel {

    public List<FriendFootPrintModel> list;

    public int totalpage;

    public static class FriendFootPrintModel {
        /** 名次 */
        public int rank;
        public String userid;
        /** 头像 */
        public String headimg;
        public String nickname;
        /** 总距离，公里 */
        public String distance;
    }
}
