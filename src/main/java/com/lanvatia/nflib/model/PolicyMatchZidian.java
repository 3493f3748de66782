/*
 * Each DicListBean pairs a group name with its ZiDian.ResultBean entries in the chid list.
 */
package com.lanvatia.nflib.model;

import java.util.List;

/**
 * Policy feature groups: each group has a name and its dictionary entries.
 */
public class PolicyMatchZidian {
    public List<DicListBean> dicList;

    public static class DicListBean {
        public String name;
        public List<ZiDian.ResultBean> chid;
    }
}
