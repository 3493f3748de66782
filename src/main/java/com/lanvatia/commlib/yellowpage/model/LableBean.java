/*
 * Plain holder with no logic. isSelect records whether the chip is picked, alongside the label's
 * text, code and source.
 */
package com.lanvatia.commlib.yellowpage.model;

/**
 * One choosable label (tag chip), e.g. a report reason.
 */
public class LableBean {

    /**
     * Text shown on the chip.
     */
    public String lable;
    /**
     * Code of the label, sent with the report.
     */
    public String classify;
    /**
     * Where the report comes from.
     */
    public String source;
    public boolean isSelect;
}
