/*
 * LitePal row of one news column: the server id, code, names, and whether the user shows it as a
 * tab.
 */
package com.lanvatia.commlib.news.model;

import org.litepal.crud.DataSupport;

/**
 * 本地保存的新闻栏目 (one row per column, see NewsColumnsDao). newsid is the column's id on the
 * server; select marks the columns the user shows as tabs.
 */
public class NewsColumnsDB extends DataSupport {
    /**
     * Row id, given by the database.
     */
    public int id;
    public String newsid;
    public String code;
    public String name;
    public String columnname;
    /**
     * Defaults to false, so a new row is not marked as a shown tab until set.
     */
    public boolean select;
}
