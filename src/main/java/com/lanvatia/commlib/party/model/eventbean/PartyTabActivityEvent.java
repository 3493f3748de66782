/*
 * Event carrying the tab index that the party activity screens should switch to.
 */
package com.lanvatia.commlib.party.model.eventbean;

/**
 * Asks the party activity screens to show the tab at index, e.g. 2 after a summary was published.
 */
public class PartyTabActivityEvent {
    public int index;

    public PartyTabActivityEvent(int index) {
        this.index = index;
    }
}
