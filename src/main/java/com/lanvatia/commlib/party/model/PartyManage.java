/*
 * One member row of the management lists: ids, name, mobile, photo, id card, and the branch's id
 * and name.
 */
package com.lanvatia.commlib.party.model;

/**
 * One member row in the member management lists (to check, approved, not active).
 */
public class PartyManage {
    public String id;
    public String userid;
    public String name;
    public String mobile;
    public String photo;
    public String idcard;
    public String partyBranchId;
    public String partyBranchName;
}
