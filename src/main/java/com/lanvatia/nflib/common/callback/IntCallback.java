/*
 * Callback that reports a selection as a single int tag.
 */
package com.lanvatia.nflib.common.callback;

public interface IntCallback {
    void onSelected(int tag);
}
