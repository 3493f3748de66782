/*
 * Adds a latitude and longitude to SurroundingItem and reports TYPE_SURROUNDING_PERSON, so
 * ReleasedAdapter binds it with SurroundingPersonViewHolder; the URL choice is inherited.
 */
package com.lanvatia.commlib.released.item;

/**
 * 查周边 人员
 */
public class SurroundingPersonItem extends SurroundingItem {

    public double latitude;
    public double longitude;

    public SurroundingPersonItem(String imageUrl, String title, String address, String id, int kind, double latitude, double longitude) {
        super(imageUrl, title, address, id, kind);
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public int getViewType() {
        return TYPE_SURROUNDING_PERSON;
    }
}
