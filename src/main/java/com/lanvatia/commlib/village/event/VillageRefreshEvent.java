package com.lanvatia.commlib.village.event;

/**
 * Posted after something was published to the user's village, so village lists reload.
 */
public class VillageRefreshEvent {
}
