/*
 * Two-level grouping of one year's amounts: categories that hold dictionary items.
 */
package com.lanvatia.poverty.model;

import java.util.List;

/**
 * 贫困户某年的收支统计：按大类（parentcode，如 "fupin_jrzsr" 总收入、"fupin_jrzzc" 总支出）分组，
 * 每组的子项为字典项及其金额。
 */
public class PovertyIncomeBean {
    public int familys;//家庭人口数
    public List<StatisticslistBean> statisticslist;

    public static class StatisticslistBean {
        public String parentcode;
        public String parentname;
        /**
         * A number, while each child's money stays text, so a sum and its child values need
         * converting before they can be compared.
         */
        public double money;//子项金额之和
        public List<ChildBean> child;

        public static class ChildBean {
            public String id;//已录入记录的id，为空时新增
            public String dicid;//字典项id
            public String childname;
            public String money;
        }
    }
}
