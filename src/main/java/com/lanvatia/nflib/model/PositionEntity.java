/*
 * Mutable public-field record with two constructors. The empty one leaves the coordinates at 0.0
 * and every string null. The other sets only the coordinates, address, city and snip.
 */
package com.lanvatia.nflib.model;

/**
 * A located or picked position: coordinates, the address parts and the region codes found for it.
 */
public class PositionEntity {
    public double latitue;
    public double longitude;
    public String address;
    public String province;
    public String city;
    public String district;
    public String street;
    /** District name alone (a POI's address carries the rest). */
    public String headAdd;
    /** Secondary address line (district plus POI snippet). */
    public String snip;
    public String districtCode;
    public String districtID;
    public String countryCode;
    public String countryID;

    public PositionEntity() {
    }

    /**
     * province, district, street, headAdd and the four region codes stay null after this
     * constructor and have to be assigned separately.
     */
    public PositionEntity(double latitue, double longitude, String address, String city, String snip) {
        this.latitue = latitue;
        this.longitude = longitude;
        this.address = address;
        this.city = city;
        this.snip = snip;
    }
}
