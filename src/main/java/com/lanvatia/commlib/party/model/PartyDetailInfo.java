/*
 * Holds a member's base information, read to fill the modify screen and sent back on saving.
 * Fields ending in Id pair a shown value with its code, as nationId does for nation. The manager
 * fields are contact details only and are not part of the member's own data.
 */
package com.lanvatia.commlib.party.model;

/**
 * A member's base information ("baseinfo") as read and edited on the modify screen. Dates are
 * milliseconds as text; photo is the uploaded image key when submitting.
 */
public class PartyDetailInfo {
    public String partyMemberId;
    public String name;
    public String idcard;
    public String photo;
    public String mobile;
    public String nation;
    public String nationId;
    public String flowSituation;
    public String applyPartyDate;
    public String becomeDate;
    public String sponsor;
    public String presentPartyJob;
    public String residentArea;
    public String presentWorkJob;
    public String presentWorkUnit;
    /**
     * The contact shown when the user taps a field only a manager may change.
     */
    public String managerName;
    /**
     * The number shown with managerName.
     */
    public String managerMobile;
}
