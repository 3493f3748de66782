/*
 * Reload signal; argStr1 stays null unless a sender sets a url to load.
 */
package com.lanvatia.commlib.knowall.model.event;

/**
 * Posted after something was published or changed so that lists and pages reload. argStr1 may
 * carry a url (or javascript: call) for a web page to load instead of reloading.
 */
public class RefreshEvent {
    public String argStr1;
}
