/*
 * Event holding only the Activity where a user who is not certified tried to reply.
 */
package com.lanvatia.commlib.party.model;

import android.app.Activity;

/**
 * Posted when someone who is not a certified member tries to reply in a party forum. activity is
 * the screen the tap came from.
 */
public class PartyStatusEvent {
    public Activity activity;
}
