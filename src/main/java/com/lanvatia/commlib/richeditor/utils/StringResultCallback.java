/*
 * Callback interface that hands one string result to whoever implements it.
 */
package com.lanvatia.commlib.richeditor.utils;

public interface StringResultCallback {
    void onResult(String url);
}
