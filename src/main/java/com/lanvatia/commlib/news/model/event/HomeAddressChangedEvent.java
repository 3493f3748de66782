/*
 * Empty event class with no fields; its type alone is the message.
 */
package com.lanvatia.commlib.news.model.event;

public class HomeAddressChangedEvent {
}
