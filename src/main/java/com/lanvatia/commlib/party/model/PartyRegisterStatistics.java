/*
 * Four counts as text: region totals cover the whole region, org totals one organisation, and the
 * month values only this month.
 */
package com.lanvatia.commlib.party.model;

/**
 * Certified member counts for the whole region and for one organisation, in total and for this
 * month. Counts are text, e.g. "12345".
 */
public class PartyRegisterStatistics {
    public String regionTotal;
    public String orgTotal;
    public String monthRegionTotal;
    public String monthOrgTotal;
}
