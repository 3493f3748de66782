/*
 * One page of point records for the audit screens. Each IntegralBean is one member's record: the
 * rule, the signed score, place, time, description and picture urls. Only the record is
 * Serializable, not the page; attacheid has no default, so it is null unless set.
 */
package com.lanvatia.commlib.party.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of point records waiting for, or done with, an audit.
 */
public class IntegralsBean {
    /**
     * Total number of pages of records.
     */
    public int totalpage;
    public List<IntegralBean> list = new ArrayList<>();

    /**
     * Serializable because the audit screens receive it as the "detail_integral" extra.
     */
    public static class IntegralBean implements Serializable {
        public String id;
        public String headimg;
        public String username;
        public String partyBranchname;
        public String ruleName;
        public String ruleValue;
        /**
         * Score as text; shown with a sign.
         */
        public String doublescore;
        public String address;
        public String time;
        public String dscription;
        /**
         * Picture urls attached to the record.
         */
        public List<String> attacheid;
    }
}
