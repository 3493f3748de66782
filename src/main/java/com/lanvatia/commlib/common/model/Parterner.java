/*
 * Only the first partner is used as the area's station master; a null or empty list means there is
 * none.
 */
package com.lanvatia.commlib.common.model;

import java.util.List;

/**
 * 区域站长（合伙人）查询结果：partners 的第一项是本区域的站长。
 */
public class Parterner {

    public List<PartnersBean> partners;

    public static class PartnersBean {
        /** 站长的用户 id，为空表示没有站长 */
        public String userid;
        /** 站长姓名 */
        public String name;
        public String areacode;
        public String areaname;
    }
}
