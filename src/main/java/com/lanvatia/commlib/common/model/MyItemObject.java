/*
 * A MyModel row of type TYPE_ITEM that wraps one ItemBean.
 */
package com.lanvatia.commlib.common.model;

import com.lanvatia.nflib.model.ItemBean;

public class MyItemObject implements MyModel {

    public ItemBean itemBean;

    @Override
    public int getType() {
        return type;
    }

    /**
     * Public and mutable; getType returns its current value.
     */
    public int type = TYPE_ITEM;

    public MyItemObject(ItemBean itemBean){
        this.itemBean = itemBean;
    }

}
