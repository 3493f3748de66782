/*
 * One surrounding-listing row with a selected flag, whose URL depends on kind.
 */
package com.lanvatia.commlib.released.item;

import com.lanvatia.nflib.links.VillageUrls;

public class SurroundingItem extends SelectableItem implements ReleasedItem {
    public String title;
    public String imageUrl;
    public String address;
    public String id;
    public int kind;

    public SurroundingItem(String imageUrl, String title, String address, String id, int kind) {
        this.title = title;
        this.imageUrl = imageUrl;
        this.address = address;
        this.id = id;
        this.kind = kind;
    }

    public String getUrl() {
        // Kind 1 or 4 gives the verify URL and every other value gives the detail URL, so kind 4
        // leads to verify and kind 2 to detail.
        return kind == 1||kind==4 ? VillageUrls.getChazhoubianVerifyUrl(id) : VillageUrls.getChazhoubianDetailUrl(id);
    }

    @Override
    public int getViewType() {
        return TYPE_SURROUNDING;
    }
}
