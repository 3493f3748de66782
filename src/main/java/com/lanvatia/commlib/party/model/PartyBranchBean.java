/*
 * Identifies one party branch by id, code and name, in a form that can travel as an Intent extra.
 */
package com.lanvatia.commlib.party.model;

import java.io.Serializable;

/**
 * A party branch (支部). Serializable because selection screens hand it back as the
 * "partyBranchBean" extra.
 */
public class PartyBranchBean implements Serializable {
    public String id;
    public String code;
    public String name;
}
