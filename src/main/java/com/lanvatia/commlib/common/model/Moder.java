/*
 * Issue list row with public fields; imgURL stays null unless assigned, so check it before
 * indexing.
 */
package com.lanvatia.commlib.common.model;

import java.util.List;

/**
 * 议题列表的一项：议题 id、标题、内容、发起人及其职务、日期、当前进程和图片地址。
 */
public class Moder {

    public String id;

    public String title;

    public String content;

    /** 发起人 */
    public String userName;

    /** 发起人职务 */
    public String job;

    /** 日期，yyyy-MM-dd */
    public String time;

    /** 当前进程，如 "审核中" */
    public String process;

    /** 图片地址 */
    public List<String> imgURL;
}
