/*
 * Event payload wrapping one ClockRecord; the record is stored as given and may be null.
 */
package com.lanvatia.commlib.signclock.model;

/**
 * Posted after a punch was saved. record.type "1" is a clock-in, "2" a clock-out.
 */
public class ClockRecordEvent {
    public ClockRecord record;

    public ClockRecordEvent(ClockRecord record) {
        this.record = record;
    }
}
