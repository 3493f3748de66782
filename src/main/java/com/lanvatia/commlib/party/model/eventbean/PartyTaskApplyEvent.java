package com.lanvatia.commlib.party.model.eventbean;

/**
 * Posted after a task completion was applied for; the task screens reload.
 */
public class PartyTaskApplyEvent {
}
