/*
 * Holds one page of found users: the total page count and, per user, the id, name, picture,
 * address and the answer and adoption counts, all kept as strings.
 */
package com.lanvatia.commlib.question.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户搜索结果: one page of users found by the search index.
 **/
public class UserSearch {

    public long totalpage = 1;//页码总数

    public List<ItemBean> list = new ArrayList<>();

    public static class ItemBean {
        public String id;
        public String name;
        public String headimg;
        public String address;
        /**
         * 回答次数
         */
        public String answernum;
        /**
         * 被采纳次数
         */
        public String adoptnum;
    }
}
