/*
 * Plain holder with just the id and title of an article.
 */
package com.lanvatia.commlib.zone.model;

/**
 * One CMS article of a news list, as shown in headline tickers.
 */
public class IndexNews {

    public String id;
    public String title;
}
