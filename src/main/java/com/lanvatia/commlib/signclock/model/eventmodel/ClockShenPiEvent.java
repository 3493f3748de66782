package com.lanvatia.commlib.signclock.model.eventmodel;

/**
 * Posted after the manager agreed to or refused a request; the manage screen reloads.
 */
public class ClockShenPiEvent {
}
