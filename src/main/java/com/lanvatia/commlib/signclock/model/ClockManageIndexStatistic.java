/*
 * Plain data holder; every count is kept as text, so any arithmetic or comparison needs a parse
 * that can fail on empty or non-numeric values.
 */
package com.lanvatia.commlib.signclock.model;

/**
 * The day's figures of an attendance group for its manager. Counts are text, e.g. "12".
 */
public class ClockManageIndexStatistic {
    /**
     * Requests waiting for approval.
     */
    public String dealCount;
    public String shouldCount;
    public String clockCount;
    public String dontClockCount;
    public String normalCount;
    public String lateCount;
    public String earlyCount;
    public String positionErrorCount;
    public String timeErrorCount;
}
