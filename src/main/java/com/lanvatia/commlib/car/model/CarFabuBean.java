/*
 * Mutable holder for a ride being published. CarApi.publishRoad reads it field by field but skips
 * userid, offsetType and region. Both lists start empty instead of null, so publishRoad never puts
 * a null list.
 */
package com.lanvatia.commlib.car.model;

import java.util.ArrayList;
import java.util.List;

public class CarFabuBean {
    public String userid;
    public String id;
    public String classify;
    public String startedLongitude;
    public String startedLatitude;
    public String startedAddress;
    public String startedTime;
    public String finishedLongitude;
    public String finishedLatitude;
    public String finishedAddress;
    public String seat;
    public String offsetType;
    public String region;
    public String remark;
    public List<String> attachid = new ArrayList<>();
    public List<Integer> lablIds = new ArrayList<>();
    public String startAreacode;
    public String finishAreacode;
}
