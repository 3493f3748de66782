package com.lanvatia.commlib.village.event;

/**
 * Posted when the village beauty (photo) sections changed, so the news tabs are rebuilt.
 */
public class BeautyRefreshEvent {
}
