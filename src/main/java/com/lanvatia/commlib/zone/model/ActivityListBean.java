/*
 * Plain holder for a paged reply: totalpage plus that page's DetailActivities items.
 */
package com.lanvatia.commlib.zone.model;

import com.lanvatia.nflib.model.DetailActivities;

import java.util.List;

/**
 * One page of village activities.
 */
public class ActivityListBean {

    public int totalpage;
    public List<DetailActivities> list;
}
