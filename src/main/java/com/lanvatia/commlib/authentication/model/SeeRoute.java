/*
 * Parcelable holder for a route's start and end points and their address strings, so the route can
 * travel between components inside a Parcel or Intent extra.
 */
package com.lanvatia.commlib.authentication.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;

public class SeeRoute implements Parcelable {
    public LatLonPoint start;
    public LatLonPoint end;
    public String StartAdd;
    public String endAdd;

    public SeeRoute() {
    }


    /**
     * Reads fields in the same order writeToParcel writes them; changing one order without the
     * other would swap or corrupt start, end and address values.
     */
    protected SeeRoute(Parcel in) {
        start = in.readParcelable(LatLonPoint.class.getClassLoader());
        end = in.readParcelable(LatLonPoint.class.getClassLoader());
        StartAdd = in.readString();
        endAdd = in.readString();
    }

    public static final Creator<SeeRoute> CREATOR = new Creator<SeeRoute>() {
        @Override
        public SeeRoute createFromParcel(Parcel in) {
            return new SeeRoute(in);
        }

        @Override
        public SeeRoute[] newArray(int size) {
            return new SeeRoute[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(start, i);
        parcel.writeParcelable(end, i);
        parcel.writeString(StartAdd);
        parcel.writeString(endAdd);
    }
}
