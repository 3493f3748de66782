/*
 * One merchandise row: display fields, a selected flag, and a details URL built from its id and
 * the current session.
 */
package com.lanvatia.commlib.released.item;

import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;

public class MerchandiseItem extends SelectableItem implements ReleasedItem {
    public String imageUrl;
    public String name;
    public String price;
    public String id;
    public String stock;

    public MerchandiseItem(String imageUrl, String name, String price, String id, String stock) {
        this.imageUrl = imageUrl;
        this.name = name;
        this.price = price;
        this.id = id;
        this.stock = stock;
    }

    /**
     * Rebuilt on each call from the share host, the item id and the session's area id, user id and
     * mobile, so it follows the session at call time; a null id is concatenated as the text null.
     */
    public String getUrl() {
        return AppConfig.ShareDomainA.webHost + "/chuanke/ck_shop_details.html?id=" + id + "&areacode=" + UserSession.getAreaId() + "&userid=" + UserSession.getUserId()+ "&mobile=" + UserSession.getMobile();
    }

    @Override
    public int getViewType() {
        return TYPE_MERCHANDISE;
    }
}
