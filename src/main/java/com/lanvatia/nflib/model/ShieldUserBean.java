/*
 * Extends LitePal's DataSupport, so each instance maps to a row of a local table that is saved and
 * queried through LitePal.
 */
package com.lanvatia.nflib.model;

import org.litepal.crud.DataSupport;

/**
 * A user the current user has blocked (stored locally).
 */
public class ShieldUserBean extends DataSupport {
    public String userId;
    public String userName;
    public String userHead;
}
