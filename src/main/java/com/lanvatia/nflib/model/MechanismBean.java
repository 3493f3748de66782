/*
 * Carries a member's name, job, role, area, group, organisation and party-organisation
 * identifiers, mostly through getters and setters. duty, cityname and userid are public fields
 * with no accessors. getAreacode is the only accessor that changes what it returns, turning null
 * into "".
 */
package com.lanvatia.nflib.model;

/**
 * 任免机构成员
 */
public class MechanismBean {

    private String name;
    private String job;
    /**
     * Read and written directly, since there is no getter or setter for it.
     */
    public String duty;
    private String role;
    private String areacode;
    private String areaname;
    private String groupcode;
    public String cityname;
    private String orgid;
    private String orgname;
    private String party_orgcode;
    private String party_orgname;

    public String userid;

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getOrgname() {
        return orgname;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAreacode() {
        // A null area code comes back as "", so callers can concatenate or compare it without a
        // null check. A stored empty string is returned unchanged.
        return areacode == null ? "" : areacode;
    }

    public void setAreacode(String areacode) {
        this.areacode = areacode;
    }

    public String getGroupcode() {
        return groupcode;
    }

    public void setGroupcode(String groupcode) {
        this.groupcode = groupcode;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getParty_orgcode() {
        return party_orgcode;
    }

    public void setParty_orgcode(String party_orgcode) {
        this.party_orgcode = party_orgcode;
    }

    public String getParty_orgname() {
        return party_orgname;
    }

    public void setParty_orgname(String party_orgname) {
        this.party_orgname = party_orgname;
    }

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }
}
