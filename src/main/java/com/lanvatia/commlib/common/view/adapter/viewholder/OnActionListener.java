/*
 * Callback with no arguments, for signalling that an action happened.
 */
package com.lanvatia.commlib.common.view.adapter.viewholder;

public interface OnActionListener {
    void onAction();
}
