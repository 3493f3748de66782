/*
 * Callback that delivers a chosen string value together with an integer tag.
 */
package com.lanvatia.commlib.common.view.adapter.viewholder;

public interface OnItemChosenListener {
    void onItemChosen(String value, int tag);
}
