/*
 * The outer class only serves as a namespace for Goods, which pairs a goods name with its chip's
 * selected state.
 */
package com.lanvatia.commlib.yellowpage.model;

/**
 * Goods a shop offers, shown as selectable chips.
 */
public class GoodsBean {

    public static class Goods {
        public String goodsName;
        public boolean isSelect;
    }
}
