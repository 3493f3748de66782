/*
 * One page of a user's published posts: the page count, the server's total as text, and the
 * FriendListBean posts that BstHomeAdapter binds.
 */
package com.lanvatia.commlib.knowall.model;

import com.lanvatia.nflib.model.FriendListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the posts a user published (发布记录), as the user list endpoint returns it.
 */
public class BSTHomeBean {
    /**
     * Number of pages.
     */
    public int totalpage = 1;
    /**
     * Number of posts in all pages, as the server counts them.
     */
    public String total;
    /**
     * Starts empty; the adapter still guards against a null list.
     */
    public List<FriendListBean> list = new ArrayList<>();
}
