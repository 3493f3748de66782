/*
 * Plain holder for a paged reply: totalpage plus that page's TopicModel items.
 */
package com.lanvatia.commlib.village.model;

import com.lanvatia.nflib.model.TopicModel;

import java.util.List;

/**
 * One page of topics.
 */
public class TopicListModel {

    public int totalpage;
    public List<TopicModel> list;
}
