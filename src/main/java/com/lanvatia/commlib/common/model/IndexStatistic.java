package com.lanvatia.commlib.common.model;

/**
 * 区域首页统计：活跃指数、成员（新增人数）、今日与昨日的全市排名。数值都按字符串返回。
 */
public class IndexStatistic {

    /** 活跃指数 */
    public String activeCount;

    /** 成员数 */
    public String memberCount;

    /** 今日全市排名 */
    public String todayRank;

    /** 昨日全市排名 */
    public String yesRank;
}
