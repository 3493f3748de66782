/*
 * A footprint point is either filled from a live fix through inject, which stamps the current
 * time, or copied field by field through the setters, as FootPrintDetailModel.converList does for
 * server data. conver turns it back into an AMap LatLng for drawing, and getFormatTime gives the
 * marker label. Only doubles, Strings and a long are stored, which keeps the class serializable.
 */
package com.lanvatia.commlib.common.model;

import com.amap.api.maps2d.model.LatLng;
import com.lanvatia.nflib.utils.DateUtils;

import java.io.Serializable;

/**
 * 足迹中的一个定位点：经纬度、地点描述、区域编码、省市区地址和记录时间（毫秒）。
 * 作为 FootPringModel 的点列表一起保存，所以可序列化；不保存 AMap 的 LatLng 本身。
 */
public class NFLatLngModel implements Serializable {

    private double latitude;
    private double longitude;
    /** 地点描述（POI 名称或地址） */
    private String address;
    /** 区域编码 */
    private String region;
    /** 省市区地址 */
    private String regionAddress;
    /** 记录时间，毫秒 */
    private long time;

    public NFLatLngModel() {
    }

    /**
     * 用一次定位结果填充本点，时间取当前时间。
     *
     * @param latLng        坐标
     * @param address       地点描述
     * @param region        区域编码
     * @param regionAddress 省市区地址
     */
    public void inject(LatLng latLng, String address, String region, String regionAddress) {
        // latLng must not be null; its two coordinates are copied as doubles, so the point does
        // not depend on the LatLng object afterwards.
        this.latitude = latLng.latitude;
        this.longitude = latLng.longitude;
        this.address = address;
        this.region = region;
        this.regionAddress = regionAddress;
        // The time is the moment inject runs, not the time of the fix itself, so a delayed call
        // records a later time.
        this.time = System.currentTimeMillis();
    }

    /**
     * 转成地图使用的 LatLng。
     */
    public LatLng conver() {
        // A new LatLng is built from the stored doubles on every call.
        return new LatLng(latitude, longitude);
    }

    /**
     * 记录时间，如 "09:07"，用作地图标记的文字。
     */
    public String getFormatTime() {
        // Delegates to DateUtils.formatTime with the stored milliseconds.
        return DateUtils.formatTime(time);
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRegionAddress() {
        return regionAddress;
    }

    public void setRegionAddress(String regionAddress) {
        this.regionAddress = regionAddress;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
