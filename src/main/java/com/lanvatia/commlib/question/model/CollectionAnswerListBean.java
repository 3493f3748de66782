/*
 * Holds one page of collected answers together with the page count used for paging.
 */
package com.lanvatia.commlib.question.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的回答列表: one page of collected answers. Each entry wraps the collected answer under the
 * key "circle".
 **/
public class CollectionAnswerListBean {

    /**
     * Starts at 1, so a bean the server did not fill still counts as one page.
     */
    public long totalpage = 1;//页码总数

    public List<Circle> list = new ArrayList<>();

    public static class Circle {
        /**
         * The collected answer, with its author, counts and question.
         */
        public AnswerListBean.Answer circle;
    }
}
