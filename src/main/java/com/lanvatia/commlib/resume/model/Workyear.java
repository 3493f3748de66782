/*
 * Holds the work-experience choices as id and name pairs; result begins as an empty list, so an
 * unfilled instance loops zero times instead of failing.
 */
package com.lanvatia.commlib.resume.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作经验 (dictionary resume_workyear): the options a resume field is picked from, in the order the server lists them.
 */
public class Workyear {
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
