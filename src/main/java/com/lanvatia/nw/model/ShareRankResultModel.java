/*
 * One user's ranking result, with rankScore and rank held as ints.
 */
package com.lanvatia.nw.model;

public class ShareRankResultModel {
    public String headimg;
    public String nickname;
    public int rankScore;
    public int rank;
}
