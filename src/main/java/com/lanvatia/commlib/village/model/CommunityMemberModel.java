/*
 * Holds one staff member of a service point. The role is stored as given, and null is mapped to
 * the empty string only when it is read.
 */
package com.lanvatia.commlib.village.model;

/**
 * One member of a community service point's staff.
 */
public class CommunityMemberModel {

    private String name;
    private String mobile;
    /**
     * Role in the service point; empty for the contact person.
     */
    private String role;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Never null: a member sent without a role has the empty role.
     */
    public String getRole() {
        // A null role reads as "", so callers can test for the contact person with isEmpty()
        // without a null check.
        return role == null ? "" : role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
