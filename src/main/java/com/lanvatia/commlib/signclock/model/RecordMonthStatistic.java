/*
 * Plain data holder; each count is an int that reads zero until set.
 */
package com.lanvatia.commlib.signclock.model;

/**
 * A user's punch counts for one month.
 */
public class RecordMonthStatistic {
    public int normalCount;
    public int timeErrorCount;
    public int errorCount;
    public int lateAndEarlyCount;
    public int lackCount;
}
