/*
 * Lets an item report itself as empty so EmptyItemDelegate can claim it.
 */
package com.lanvatia.nflib.common.baseadapter;

public interface EmptyCheckable {
    boolean isEmpty();
}
