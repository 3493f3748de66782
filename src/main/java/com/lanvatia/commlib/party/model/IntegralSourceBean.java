/*
 * One page of point rules for the rule picker. Each ListBean holds an id, a name and its scores as
 * text, plus a flag the screen sets to tell whether tapping the row opens child rules.
 */
package com.lanvatia.commlib.party.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of point rules (积分事项). A parent rule opens its children; a child rule carries the
 * score that is granted. The chosen ListBean is posted on the event bus to the form screens.
 */
public class IntegralSourceBean {
    /**
     * Total number of pages of rules.
     */
    public int totalpage;
    public List<ListBean> list = new ArrayList<>();

    public static class ListBean {
        public String id;
        public String name;
        /**
         * Score as text, e.g. "5" or "-2".
         */
        public String score;
        /**
         * Replaces score for display when present.
         */
        public String doublescore;
        /**
         * Set by the screens, not by the server: true for rows that open child rules.
         */
        public boolean isParent;
    }
}
