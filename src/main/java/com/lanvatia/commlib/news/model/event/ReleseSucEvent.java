/*
 * Event naming the channel that just received a publication.
 */
package com.lanvatia.commlib.news.model.event;

/**
 * Posted after something was published; code is the channel (column code) it went to, so the
 * list of that channel reloads. Empty when the channel is not known.
 */
public class ReleseSucEvent {
    /**
     * Defaults to "", so the no-argument constructor leaves code empty rather than null.
     */
    public String code = "";

    public ReleseSucEvent() {
    }

    public ReleseSucEvent(String code) {
        this.code = code;
    }
}
