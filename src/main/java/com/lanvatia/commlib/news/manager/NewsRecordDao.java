/*
 * Keeps a local list of viewed news in the NewsRecordDB table, one row per newsid, and reads it
 * newest first by descending row id.
 */
package com.lanvatia.commlib.news.manager;

import com.lanvatia.commlib.news.model.NewsRecordDB;

import java.util.List;

import org.litepal.crud.DataSupport;

public class NewsRecordDao {

    public static List<NewsRecordDB> findPage(int pageindex, int pagesize) {
        // pageindex goes straight to offset, so it counts rows, not pages: offset 20 with pagesize
        // 10 gives the 21st to 30th newest records.
        return DataSupport.order("id desc").offset(pageindex).limit(pagesize).find(NewsRecordDB.class);
    }

    public static void deleteAll() {
        DataSupport.deleteAll(NewsRecordDB.class);
    }

    public static void addRecord(String newsid, String image, String title) {
        // A newsid already recorded is not added again, and its existing row keeps its place in
        // the order.
        if (!DataSupport.isExist(NewsRecordDB.class, "newsid=?", newsid)) {
            NewsRecordDB record = new NewsRecordDB();
            record.newsid = newsid;
            record.image = image;
            record.title = title;
            record.save();
        }
    }

    public static void deleteRecord(String newsid) {
        if (DataSupport.isExist(NewsRecordDB.class, "newsid=?", newsid)) {
            DataSupport.deleteAll(NewsRecordDB.class, "newsid=?", newsid);
        }
    }

    public static NewsRecordDB findLatest() {
        return DataSupport.order("id desc").findFirst(NewsRecordDB.class);
    }

}
