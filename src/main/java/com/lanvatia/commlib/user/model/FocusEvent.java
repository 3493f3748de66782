/*
 * Event payload with one int status, stored exactly as the constructor receives it.
 */
package com.lanvatia.commlib.user.model;

/**
 * Posted after a follow (status 1) or unfollow (status 0) request succeeds.
 */
public class FocusEvent {

    /**
     * 1 when the user is now followed, 0 when no longer followed.
     */
    public int status;

    public FocusEvent(int status) {
        this.status = status;
    }
}
