/*
 * Event payload with two public text filters that receivers read directly; either constructor may
 * be used.
 */
package com.lanvatia.commlib.signclock.model.eventmodel;

/**
 * Changes the filters of the request lists. An empty value leaves that filter as it was;
 * time is "yyyy-MM-dd", or "-1" for all dates.
 */
public class ClockVerifyStatusEvent {
    public String verifyStatus;
    public String time;

    /**
     * Leaves time null rather than empty.
     */
    public ClockVerifyStatusEvent(String verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public ClockVerifyStatusEvent(String verifyStatus, String time) {
        this.verifyStatus = verifyStatus;
        this.time = time;
    }
}
