package com.lanvatia.commlib.signclock.model;

/**
 * Posted after a make-up punch was applied for; the record lists reload.
 */
public class SupplyPutEvent {
}
