/*
 * Event with one name field that tells the news page to rebuild its tabs.
 */
package com.lanvatia.commlib.news.model.event;

/**
 * Posted when the news columns or the area of the news changed; the news page rebuilds its tabs.
 * name is the newly picked area's name, or empty when only the columns changed.
 */
public class ColumnsChangeEvent {
    public String name;
}
