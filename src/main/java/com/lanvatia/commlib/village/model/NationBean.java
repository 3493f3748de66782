/*
 * Plain holder for a parsed reply; each ResultBean pairs a value's id with its display name.
 */
package com.lanvatia.commlib.village.model;

import java.util.List;

/**
 * A dictionary reply: its values in "result".
 */
public class NationBean {

    public List<ResultBean> result;

    public static class ResultBean {
        public String id;
        public String name;
    }
}
