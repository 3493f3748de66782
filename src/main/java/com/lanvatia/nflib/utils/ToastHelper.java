/*
 * Adds nothing. The private constructor and final stop instances and subclasses, leaving only the
 * static methods of ToastUtils.
 */
package com.lanvatia.nflib.utils;

/**
 * The same toast helper as {@link ToastUtils}, under the name some callers use. Every method is
 * ToastUtils' own, reached through this name.
 */
public final class ToastHelper extends ToastUtils {

    private ToastHelper() {
    }
}
