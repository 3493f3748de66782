/*
 * Holds one search result page, with a page count that defaults to 1.
 */
package com.lanvatia.commlib.question.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题搜索结果: one page of questions found by the search index.
 **/
public class QuestionSearchList {

    public long totalpage = 1;//页码总数

    /**
     * Empty rather than null by default, so a page that was not filled iterates as an empty list.
     */
    public List<Question> list = new ArrayList<>();

    public static class Question {
        public String id;
        /**
         * The title, under the key the search index uses ("titile").
         */
        public String titile;
        public String content;
        public String readnum;
        public String answernum;
    }
}
