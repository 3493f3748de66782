/*
 * One page of help records, each carrying the record itself plus display details of its cadre and
 * household.
 */
package com.lanvatia.poverty.model;

import java.util.List;

/**
 * 一页帮扶记录（帮扶动态、驻村记录等）。
 */
public class PovertyRecordInfo {
    public List<ListBean> list;

    /**
     * 一条帮扶记录。infotype 为记录类型（"4" 走访地点记录，"5" 驻村记录），infotypename 为其名称。
     */
    public static class ListBean {
        public String id;
        public String infotype;
        public String infotypename;
        public String content;
        public List<String> attachid;//图片地址
        /**
         * Keys of the same pictures whose addresses are in attachid.
         */
        public List<String> attachkey;//图片key
        public String address;//地点
        public String addtime;//发布时间（毫秒）
        public String name;//贫困户姓名
        public String regionName;//贫困户所在村
        public String cadrename;//帮扶干部姓名
        public String orgname;//帮扶干部所在单位
        public String helpmobile;//帮扶干部手机号
        public String headimg;//帮扶干部头像
        /**
         * Boxed, so it is null when the server leaves it out; check for null before unboxing.
         */
        public Integer ispraise;//1 已点赞
    }
}
