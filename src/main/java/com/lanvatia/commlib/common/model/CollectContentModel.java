/*
 * Wraps a list of content entries, each with a year, a title, a form id and a finished flag.
 */
package com.lanvatia.commlib.common.model;

import java.util.List;

public class CollectContentModel {

    public List<ContentModel> list;

    public static class ContentModel{
        public int year;
        public String title;
        public String formId;
        public boolean finish;
    }



}
