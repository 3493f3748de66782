/*
 * One page of a share ranking: total count, page count and entries, with rankScore held as a
 * string.
 */
package com.lanvatia.nw.model;

import java.util.List;

public class ShareRankModel {

    public int total;
    public int totalpage;
    public List<ShareRank> list;

    public static class ShareRank{

        public String headimg;
        public String userid;
        public String areaname;
        public String nickname;
        public String rankScore;
    }
}
