/* Stand-in for StickyDecoration (Gavin-ZYX): GroupListener (stubs/, not the real library) */
package com.gavin.com.library.listener;

public interface GroupListener {
    /** Name of the group the item at this adapter position belongs to; null or "" means no group header. */
    String getGroupName(int position);
}
