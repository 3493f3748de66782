/*
 * A single no-argument hook for signalling that some work has finished.
 */
package com.lanvatia.commlib.user.api;

public interface Callback {
    void onComplete();
}
