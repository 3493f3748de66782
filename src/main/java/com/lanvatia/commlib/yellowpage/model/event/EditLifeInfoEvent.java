package com.lanvatia.commlib.yellowpage.model.event;

/**
 * Posted after a shop or convenience entry was published or edited, so lists and detail pages
 * reload.
 */
public class EditLifeInfoEvent {

    /**
     * "1" when the entry was just published or edited by this user.
     */
    public String isPutAndEdit;
}
