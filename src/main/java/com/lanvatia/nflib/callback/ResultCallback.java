/*
 * Reports whether an operation succeeded, together with a total count.
 */
package com.lanvatia.nflib.callback;

public interface ResultCallback {
    void onResult(boolean success, int totalNum);
}
