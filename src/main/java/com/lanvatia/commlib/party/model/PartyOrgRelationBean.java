/*
 * Request body for moving a member's party relation: source and target organisation ids and names,
 * the member's identity and mobile, a description, and uploaded image keys.
 */
package com.lanvatia.commlib.party.model;

import java.util.List;

/**
 * A request to move a member's party relation from one organisation to another.
 */
public class PartyOrgRelationBean {
    public String sourcePartyId;
    public String sourcePartyName;
    public String targetPartyId;
    public String targetPartyName;
    public String partyMemberId;
    public String name;
    public String idCard;
    public String mobile;
    public String description;
    /**
     * Uploaded image keys.
     */
    public List<String> attachid;
}
