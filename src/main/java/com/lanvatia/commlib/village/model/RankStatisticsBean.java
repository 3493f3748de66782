/*
 * Plain holder for a ranking reply. Each Rank keeps a village's code and name, its manager's name
 * and avatar, and today's score.
 */
package com.lanvatia.commlib.village.model;

import java.util.List;

/**
 * Ranking of the villages by their village manager's ("村支书") score, best first.
 */
public class RankStatisticsBean {

    public List<Rank> list;

    public static class Rank {
        public String areacode;
        public String areaname;
        /**
         * Name of the village manager.
         */
        public String cunzhishu;
        public String cunzhishuHeadimg;
        /**
         * Today's score.
         */
        public int todaynum;
        /**
         * todayrank and yesrank sit side by side, so a screen can compare today's place with
         * yesterday's.
         */
        public int todayrank;
        public int yesrank;
    }
}
