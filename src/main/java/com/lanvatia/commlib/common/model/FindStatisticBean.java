/*
 * The nested beans mirror the response: one count pair for the queried area, plus one entry per
 * child area, and each entry carries its own optional count pair.
 */
package com.lanvatia.commlib.common.model;

import java.util.List;

/**
 * 找工作、找工匠、找对象、找农机等主题按区域的统计（LocationApi.requestRegionTheme 的结果）：
 * 本区域自身的统计 parentCountJson，以及各下级区域的统计 list。
 */
public class FindStatisticBean {

    /** 本区域自身的统计 */
    public ParentCountJsonBean parentCountJson;

    /** 下级区域的统计 */
    public List<ListBean> list;

    /**
     * Count pair for the queried area itself; both numbers read as 0 when absent.
     */
    public static class ParentCountJsonBean {
        /** 总数 */
        public int totalCount;
        /** 昨日新增 */
        public int yestodayIncreaseCount;
    }

    public static class ListBean {
        /** 区域编码 */
        public String areacode;
        /** 区域名称 */
        public String areaName;
        /** 进度条的值，0 到 100 */
        public int progress;
        /** 该区域的统计，可能为空 */
        public ChildCountJsonBean childCountJson;

        /**
         * The same two counts as ParentCountJsonBean, scoped to one child area; check
         * childCountJson for null before reading them.
         */
        public static class ChildCountJsonBean {
            /** 总数 */
            public int totalCount;
            /** 昨日新增 */
            public int yestodayIncreaseCount;
        }
    }
}
