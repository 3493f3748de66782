package com.lanvatia.commlib.knowall.model.event;

/**
 * Posted after a 百事通 post was deleted from its details page; lists drop the post they opened.
 */
public class BstDelEvent {
}
