/*
 * One page of per-organisation rows, each holding an organisation's code, name and a rate given as
 * percent text.
 */
package com.lanvatia.commlib.party.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of per-organisation statistics, such as the member certification rate of each
 * organisation one level down.
 */
public class PartyOrgStatistics {
    /**
     * Total number of pages, used by the ranking screens when paging.
     */
    public int totalpage;
    public List<Statistics> list = new ArrayList<>();

    public static class Statistics {
        public String orgcode;
        public String orgname;
        /**
         * Percentage on a 0 to 100 scale, as text, e.g. "12.3".
         */
        public String rate;
    }
}
