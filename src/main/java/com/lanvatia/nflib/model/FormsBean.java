/*
 * Each Form pairs an item name with its value and a unit, all kept as text.
 */
package com.lanvatia.nflib.model;

import java.util.List;

/**
 * The basic-situation form template of a village: one Form per field, with its current value.
 */
public class FormsBean {
    public List<Form> list;

    public static class Form {
        public String itemname;
        public String itemvalue;
        public String unit;
    }
}
