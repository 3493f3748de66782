/*
 * Base for rows that can be picked; the flag starts false and ReleasedAdapter flips it.
 */
package com.lanvatia.commlib.released.item;

public class SelectableItem {
    private boolean selected = false;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
