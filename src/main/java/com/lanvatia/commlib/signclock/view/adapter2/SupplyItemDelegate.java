/*
 * Adds nothing to SupplyItem; the constructor only forwards the context, so any change in
 * behaviour belongs in SupplyItem.
 */
package com.lanvatia.commlib.signclock.view.adapter2;

import android.content.Context;

/**
 * Row delegate of the make-up punch list. The binding is SupplyItem's; this is the name the list
 * adapter registers it under.
 */
public class SupplyItemDelegate extends SupplyItem {

    public SupplyItemDelegate(Context context) {
        super(context);
    }
}
