/*
 * One list of members; each member's coded facts come as a key to post and a value to show.
 */
package com.lanvatia.poverty.model;

import java.util.List;

/**
 * 贫困户家庭成员列表。字典类字段成对出现：*Key 为提交的编码，*Value 为显示的名称。
 */
public class PovertyFamily {
    public List<ListBean> list;

    public static class ListBean {
        /**
         * Member record id; povertyId links the member to its household.
         */
        public String id;
        public String povertyId;//所属贫困户id
        public String name;
        public String idCard;
        public String sex;//"1" 男，"0" 女
        public String age;
        public String notes;//人员变动情况
        public String isHuZhu;//"1" 为户主
        public String familyStatusKey;//与户主关系
        public String familyStatusValue;
        public String healthKey;//健康状况
        public String healthValue;
        public String migrantWorkersKey;//务工或就学情况
        public String migrantWorkersValue;
    }
}
