/*
 * One page of organisations plus the total page count that tells paging when to stop.
 */
package com.lanvatia.poverty.model;

import java.util.List;

/**
 * 按名称查询帮扶单位的一页结果。Org 也以 JSON 形式存于 "org_record"（关注的单位）。
 */
public class HelpOrg {
    public int totalpage;
    public List<Org> list;

    public static class Org {
        public String orgid;
        public String orgname;
        public String areacode;//单位所在区域编码
    }
}
