package com.lanvatia.commlib.party.model.eventbean;

/**
 * Asks the ranking list on the party index page to load its next page.
 */
public class PartyIndexEvent {
}
