/*
 * Event carrying the year and month that changed, so only a list showing that month needs to
 * reload.
 */
package com.lanvatia.poverty.model;

/**
 * EventBus 事件：某年某月的考勤记录有新增，显示该月的列表收到后刷新。
 */
public class RecordKqPutEvent {
    public String year;
    public String month;//不补零，"1" 到 "12"

    public RecordKqPutEvent(String year, String month) {
        this.year = year;
        this.month = month;
    }
}
