/*
 * Carries comment changes from a details page to the lists, so they can update their counts and
 * rows.
 */
package com.lanvatia.commlib.knowall.model.event;

import com.lanvatia.commlib.village.model.RemarkListBean;

/**
 * Posted when comments were added or removed. commentCount is how many comments were added
 * while a details page was open; remark is the comment just sent, or null when one was deleted.
 */
public class CommentEvent {
    public int commentCount;
    public RemarkListBean.Remark remark;
}
