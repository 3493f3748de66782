/*
 * A row with no data whose type makes ReleasedAdapter show the empty layout.
 */
package com.lanvatia.commlib.released.item;

public class EmptyItem implements ReleasedItem {

    @Override
    public int getViewType() {
        return TYPE_EMPTY;
    }
}
