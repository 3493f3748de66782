/*
 * Plain holder filled by its constructor; num stays text for display, while type is an int clock
 * state.
 */
package com.lanvatia.commlib.signclock.model;

/**
 * A filter tag on the manage screen, e.g. "迟到" with its count. type is the clock state the
 * list is filtered by.
 */
public class ClockRecordTopic {
    public String name;
    public String num;
    public int type;

    public ClockRecordTopic(String name, String num, int type) {
        this.name = name;
        this.num = num;
        this.type = type;
    }
}
