/*
 * One page of comments with the cursor for the next page.
 */
package com.lanvatia.poverty.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮扶记录的一页评论，按最后一条评论的id翻页。
 */
public class RemarkListBean {
    public int total;//评论总数
    public String lastid;//下一页从这条之后取；"0" 或 "-1" 表示没有更多
    /**
     * Created empty, so a page with no comments key still has a non-null list.
     */
    public List<Remark> list = new ArrayList<>();

    public static class Remark {
        public String id;
        public String userid;
        public String usernick;
        public String useravatar;
        public String content;
        /**
         * Seconds here, while other records in this package use milliseconds.
         */
        public long addtime;//秒
        public UserB userB;//被回复的人，直接评论记录时为 null
    }

    public static class UserB {
        public String userid;
        public String usernick;
    }
}
