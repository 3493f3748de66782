/*
 * Collects registration parameters (region, a selected dictionary entry, address, coordinates, a
 * report id and party fields) and checks the minimum needed before submission.
 */
package com.lanvatia.nflib.model;

import android.text.TextUtils;

/**
 * 功能描述：居民、乡贤、乡友注册参数
 */

public class CommunityRegisterModel {
  private String region;
  private ZiDian.ResultBean resultBean;
  private String address;
  /**
   * Coordinates are kept as strings and never parsed, so no range check happens here.
   */
  private String lat;
  private String lon;
  private String reportId;

  private String partymemberid;
  private String partybranchid;
  private String partycode;

  /**
   * Only region and the dictionary entry are checked: region must be non-null and non-empty, and
   * resultBean must be non-null. Address, coordinates, reportId and the party fields may all be
   * missing and this still returns true.
   */
  public boolean verifyAllParam(){
    return !TextUtils.isEmpty(region) && resultBean != null;
  }

  public String getPartymemberid() {
    return partymemberid;
  }

  public void setPartymemberid(String partymemberid) {
    this.partymemberid = partymemberid;
  }

  public String getPartybranchid() {
    return partybranchid;
  }

  public void setPartybranchid(String partybranchid) {
    this.partybranchid = partybranchid;
  }

  public String getPartycode() {
    return partycode;
  }

  public void setPartycode(String partycode) {
    this.partycode = partycode;
  }

  public String getRegion() {
    return region;
  }

  public void setRegion(String region) {
    this.region = region;
  }

  public ZiDian.ResultBean getResultBean() {
    return resultBean;
  }

  public void setResultBean(ZiDian.ResultBean resultBean) {
    this.resultBean = resultBean;
  }

  public String getAddress() {
    return address;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public String getLat() {
    return lat;
  }

  public void setLat(String lat) {
    this.lat = lat;
  }

  public String getLon() {
    return lon;
  }

  public void setLon(String lon) {
    this.lon = lon;
  }

  public String getReportId() {
    return reportId;
  }

  public void setReportId(String reportId) {
    this.reportId = reportId;
  }
}
