/*
 * One page of villages plus the total page count that ends paging.
 */
package com.lanvatia.poverty.model;

import java.util.List;

/**
 * 按年份、名称查询贫困村的一页结果。Village 也以 JSON 形式存于 "pv_record"（关注的村）。
 */
public class PovertyVillageList {
    public int totalpage;
    public List<Village> list;

    public static class Village {
        public String id;
        public String name;
        public String areacode;
    }
}
