/*
 * Holds the desired-job choices as id and name pairs in result, an empty list until something
 * fills it, so looping needs no null check.
 */
package com.lanvatia.commlib.resume.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 期望职位 (dictionary resume_jobs): the options a resume field is picked from, in the order the server lists them.
 */
public class Jobs {
    public List<ResultBean> result = new ArrayList<>();

    public static class ResultBean {
        /**
         * Code stored in the resume.
         */
        public String id;
        /**
         * Text shown in the picker.
         */
        public String name;
    }
}
