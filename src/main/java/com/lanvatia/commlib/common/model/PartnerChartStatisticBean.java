/*
 * One ListBean per day; the three counts are Strings, so a chart must parse them into numbers
 * before plotting.
 */
package com.lanvatia.commlib.common.model;

import java.util.List;

/**
 * 站长统计（按天）：list 的每一项是一天的访客数 uv、注册数 registernum 和发布数 publishnum。数值按字符串返回。
 */
public class PartnerChartStatisticBean {

    public List<ListBean> list;

    public static class ListBean {
        /** 访客数 */
        public String uv;
        /** 注册数 */
        public String registernum;
        /** 发布数 */
        public String publishnum;
    }
}
