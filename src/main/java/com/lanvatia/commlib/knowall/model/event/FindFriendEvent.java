/*
 * Event object that holds only the tab index chosen on the 找对象 form.
 */
package com.lanvatia.commlib.knowall.model.event;

/**
 * Asks the 找对象 form to publish; type is the selected tab (0 boys, 1 girls).
 */
public class FindFriendEvent {
    public int type;

    public FindFriendEvent(int type) {
        this.type = type;
    }
}
