/*
 * Page of matched areas; totalpage lets the caller stop paging, and each result's orgAreacode
 * identifies the area to open.
 */
package com.lanvatia.commlib.common.model;

import java.util.List;

/**
 * 按关键词搜索村（社区）的分页结果（RegionApi.queryAddressPage）：result 为匹配的区域，totalpage 为总页数。
 */
public class RegionSearchBean {

    public List<ResultBean> result;

    public int totalpage;

    public static class ResultBean {
        /** 区域名称 */
        public String name;
        /** 带上级区域的全称，有值时代替 name 显示 */
        public String fullName;
        /** 区域编码 */
        public String orgAreacode;
    }
}
