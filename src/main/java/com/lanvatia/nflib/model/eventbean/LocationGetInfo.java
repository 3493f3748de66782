/*
 * Carries a single boolean set at construction; receivers read isGetLocation to learn whether a
 * region was found.
 */
package com.lanvatia.nflib.model.eventbean;

/**
 * Sticky event: the current location has been resolved to a region (isGetLocation true).
 */
public class LocationGetInfo {
    public boolean isGetLocation;

    public LocationGetInfo(boolean isGetLocation) {
        this.isGetLocation = isGetLocation;
    }
}
