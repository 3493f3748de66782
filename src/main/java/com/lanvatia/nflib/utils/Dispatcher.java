/*
 * Declares a single dispatch method that takes an int message code and variable arguments and
 * returns an untyped result.
 */
package com.lanvatia.nflib.utils;

public interface Dispatcher
{
    Object dispatch(int msg, Object... args);
}
