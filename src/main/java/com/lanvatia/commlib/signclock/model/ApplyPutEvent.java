package com.lanvatia.commlib.signclock.model;

/**
 * Posted after a leave or field work application was sent; the application lists reload.
 */
public class ApplyPutEvent {
}
