/*
 * The int type is the only payload and is fixed by the constructor. No constants are defined here,
 * so each receiver decides how to handle a number other than 0 or 1.
 */
package com.lanvatia.nflib.model.eventbean;

/**
 * The server hosts or the user's area may have changed; screens reload their content.
 * type 1: the host configuration request finished (whether or not it succeeded);
 * type 0: the user or area changed (re-login, logout).
 */
public class RouterHostEvent {
    public int type;

    public RouterHostEvent(int type) {
        this.type = type;
    }
}
