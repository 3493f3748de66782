/*
 * Plain holder shaped like LableBean but without source; isSelect tracks whether the reason's chip
 * is picked.
 */
package com.lanvatia.commlib.yellowpage.model;

/**
 * One reason a post can be reported for, as the server lists them.
 */
public class ReportBSTBean {

    /**
     * Text shown on the chip (the reason's "name").
     */
    public String lable;
    /**
     * Id of the reason.
     */
    public String classify;
    public boolean isSelect;
}
