/*
 * Page of per-day ranking rows; totalpage tells the caller how many pages exist, so it knows when
 * to stop requesting more.
 */
package com.lanvatia.commlib.common.model;

import java.util.List;

/**
 * 我的足迹排行榜（LocationApi.loadLocationRank 的结果，分页）：每天一条，含当天我的名次、距离和当天冠军。
 */
public class FootPrintRankingListModel {

    public List<FootPrintRankingModel> list;

    public int totalpage;

    public static class FootPrintRankingModel {
        /** 日期 */
        public String date;
        /** 当天名次 */
        public int rank;
        /** 当天距离 */
        public String distance;
        /** 当天冠军 */
        public TopUser topUser;
    }

    /**
     * Only the champion's avatar is carried for each day.
     */
    public static class TopUser {
        /** 头像 */
        public String headimg;
    }
}
