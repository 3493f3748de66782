/*
 * Declares two calls, load and release, for implementing classes.
 */
package com.lanvatia.nflib.base;

public interface Loadable {
    void load();
    void release();
}
