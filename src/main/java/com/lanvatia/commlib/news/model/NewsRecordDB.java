/*
 * LitePal row of one opened article: the server id, cover image url and title.
 */
package com.lanvatia.commlib.news.model;

import org.litepal.crud.DataSupport;

/**
 * 浏览记录: one news article the user opened (see NewsRecordDao). A higher id is a later visit.
 */
public class NewsRecordDB extends DataSupport {
    /**
     * Row id, given by the database.
     */
    public int id;
    /**
     * The article's id on the server, kept as text.
     */
    public String newsid;
    /**
     * Cover image url; empty when the article has none.
     */
    public String image;
    public String title;
}
