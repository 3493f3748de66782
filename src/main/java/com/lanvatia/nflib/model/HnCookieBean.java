/*
 * Plain holder pairing a user id with a ticket. KEY_COOKIE is a fixed key string that this class
 * itself never uses.
 */
package com.lanvatia.nflib.model;

public class HnCookieBean {
    public static final String KEY_COOKIE = "hn_cookie";
    private String hnUserId;
    private String ticket;

    public String getHnUserId() {
        return hnUserId;
    }

    public void setHnUserId(String hnUserId) {
        this.hnUserId = hnUserId;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }
}
