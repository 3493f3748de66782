/*
 * Plain data holder; status is an int code compared by value, not an enum.
 */
package com.lanvatia.commlib.signclock.model;

/**
 * The result of one day in the month calendar. time is "yyyy-MM-dd"; status 1 lack, 2 late,
 * 3 error, 4 normal, 5 time error.
 */
public class CaledarClockRecord {
    public String time;
    public int status;
}
