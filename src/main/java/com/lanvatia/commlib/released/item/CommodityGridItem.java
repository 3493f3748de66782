/*
 * Builds a MerchandiseItem from the same five values but reports TYPE_MERCHANDISE_PERSON as its
 * row type, so the list lays it out with the person-style holder.
 */
package com.lanvatia.commlib.released.item;

/**
 * 个人商品（网格样式）
 */
public class CommodityGridItem extends MerchandiseItem {

    /**
     * Same fields and detail link as MerchandiseItem; only the row type differs.
     */
    public CommodityGridItem(String imageUrl, String name, String price, String id, String stock) {
        super(imageUrl, name, price, id, stock);
    }

    /**
     * Routes the row to MerchandisePersonViewHolder, which has no checkbox and opens the item's
     * page on tap.
     */
    @Override
    public int getViewType() {
        return TYPE_MERCHANDISE_PERSON;
    }
}
