/*
 * Callback that delivers a single string value to the listener.
 */
package com.lanvatia.commlib.common.view.adapter.viewholder;

public interface OnValueListener {
    void onValue(String value);
}
