package com.lanvatia.commlib.dowork.model;

/**
 * 办事统计明细: one booking item of an area and how many times it was handled.
 */
public class DoworkDetailsBean {
    /**
     * 事项名称
     */
    public String itemname;
    /**
     * 办理数量, as the server sends it.
     */
    public String amount;
}
