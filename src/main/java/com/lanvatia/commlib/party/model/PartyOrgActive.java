/*
 * One page of the activity ranking; each Active row holds an organisation's id, code and name and
 * its activity count as an int.
 */
package com.lanvatia.commlib.party.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the organisation activity ranking, highest activecount first.
 */
public class PartyOrgActive {
    public int totalpage;
    public List<Active> list = new ArrayList<>();

    public static class Active {
        public String orgid;
        public String orgcode;
        public String orgname;
        public int activecount;
    }
}
