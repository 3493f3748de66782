/*
 * Plain holder for one paged reply: totalpage tells how many pages exist, and each Party carries a
 * branch's id, name, leader and contact number.
 */
package com.lanvatia.commlib.village.model;

import java.util.List;

/**
 * One page of party branches.
 */
public class PartyList {

    public int totalpage;
    public List<Party> list;

    public static class Party {
        public String partybranchid;
        public String partybranchname;
        /**
         * Logo of the branch.
         */
        public String iconapp;
        public String leader;
        public String mobile;
    }
}
