/*
 * Wraps LitePal queries on the NewsColumnsDB table, keyed by its newsid column, which the column
 * presenters read to decide which columns appear as tabs. Rows added through addColumn start
 * selected, while rows first created by saveColumn start unselected; updateSelect changes that
 * flag and findSelected reads it.
 */
package com.lanvatia.commlib.news.manager;

import android.content.ContentValues;

import com.lanvatia.commlib.news.model.NewsColumnsDB;

import java.util.List;

import org.litepal.crud.DataSupport;

public class NewsColumnsDao {

    public static List<NewsColumnsDB> findAll() {
        return DataSupport.findAll(NewsColumnsDB.class);
    }

    public static List<NewsColumnsDB> findSelected() {
        // Matches the stored boolean as "1", the value SQLite storage uses for true.
        return DataSupport.where("select=?", "1").find(NewsColumnsDB.class);
    }

    public static boolean exists(String columnId) {
        return DataSupport.isExist(NewsColumnsDB.class, "newsid=?", columnId);
    }

    /**
     * Inserts only when newsid is absent, so a repeated id keeps its first code, name and
     * selection.
     */
    public static void addColumn(String columnId, String columnCode, String columnName) {
        if (!DataSupport.isExist(NewsColumnsDB.class, "newsid=?", columnId)) {
            NewsColumnsDB columns = new NewsColumnsDB();
            columns.newsid = columnId;
            columns.code = columnCode;
            columns.name = columnName;
            columns.columnname = "";
            columns.select = true;
            columns.save();
        }
    }

    public static void delete(String columnId) {
        if (DataSupport.isExist(NewsColumnsDB.class, "newsid=?", columnId)) {
            DataSupport.deleteAll(NewsColumnsDB.class, "newsid=?", columnId);
        }
    }

    public static void deleteAll() {
        DataSupport.deleteAll(NewsColumnsDB.class);
    }

    /**
     * Upsert: an existing row gets name, code and columnname overwritten but keeps its select
     * flag; a new row is saved unselected.
     */
    public static void saveColumn(String columnId, String name, String code, String columnname) {
        if (DataSupport.isExist(NewsColumnsDB.class, "newsid=?", columnId)) {
            ContentValues cv = new ContentValues();
            cv.put("name", name);
            cv.put("code", code);
            cv.put("columnname", columnname);
            DataSupport.updateAll(NewsColumnsDB.class, cv, "newsid=?", columnId);
        } else {
            NewsColumnsDB columns = new NewsColumnsDB();
            columns.newsid = columnId;
            columns.code = code;
            columns.name = name;
            columns.columnname = columnname;
            columns.select = false;
            columns.save();
        }
    }

    /**
     * Updates every row with that newsid; an unknown id updates nothing.
     */
    public static void updateSelect(String columnId, boolean flag) {
        ContentValues cv = new ContentValues();
        cv.put("select", flag);
        DataSupport.updateAll(NewsColumnsDB.class, cv, "newsid=?", columnId);
    }

}
