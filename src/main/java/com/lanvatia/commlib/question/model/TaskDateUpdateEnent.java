/*
 * Holds a year and a month as strings, passed to the constructor and publicly readable.
 */
package com.lanvatia.commlib.question.model;

public class TaskDateUpdateEnent {
    public String year;
    public String month;

    public TaskDateUpdateEnent(String year, String month) {
        this.year = year;
        this.month = month;
    }
}
