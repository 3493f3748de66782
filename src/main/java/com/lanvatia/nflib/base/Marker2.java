/*
 * Declares an empty interface that adds no methods to implementers.
 */
package com.lanvatia.nflib.base;

public interface Marker2 {
}
