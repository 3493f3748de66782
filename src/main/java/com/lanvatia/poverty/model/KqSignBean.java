/*
 * Check-in records for two kinds of duty in one response; all fields bind to JSON by name.
 */
package com.lanvatia.poverty.model;

import java.util.List;

/**
 * 考勤（驻村、结对帮扶）打卡记录。list 为驻村打卡，partneredlist 为每个结对对象及其帮扶记录；
 * residencyKqStandard / partneredKqStandard 为每月应打卡的次数。
 */
public class KqSignBean {
    public int residencyKqStandard;
    public int partneredKqStandard;
    public List<ListBean> list;
    public List<PartneredlistBean> partneredlist;

    public static class ListBean {
        public String id;
        public String addtime;//"yyyy-MM-dd HH:mm:ss"
        public List<String> attachid;//图片key
    }

    public static class PartneredlistBean {
        public String name;//结对对象姓名
        public String idcard;//结对对象身份证号
        /**
         * Uses the same record shape as the residency list, so both lists hold identical records.
         */
        public List<ListBean> list;
    }
}
