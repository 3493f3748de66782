/*
 * Extending LitePal's DataSupport maps each instance to a row of a local table that can be saved
 * and queried through LitePal, and the public no-argument constructor lets LitePal build instances
 * when it reads rows.
 */
package com.lanvatia.commlib.common.model;

import org.litepal.crud.DataSupport;

/**
 * 动态栏目设置的本地记录（LitePal 表）。一行由 code、areacode、isvillage 共同确定；
 * isselect 为 1 表示栏目被选中显示，sort 是排序值。
 */
public class DynamicDb extends DataSupport {

    /** 本地行 id */
    public long id;

    /** 栏目编码 */
    public String code;

    /** 栏目名称 */
    public String name;

    /** 区域编码 */
    public String areacode;

    /** 1 选中，0 未选中 */
    public int isselect;

    /** 排序值 */
    public long sort;

    /** 村（社区）标记 */
    public String isvillage;

    public DynamicDb() {
    }
}
