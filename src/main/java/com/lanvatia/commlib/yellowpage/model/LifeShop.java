/*
 * A mutable data holder for one shop or promotion record, with a private field and a matching
 * getter/setter pair for each value. It has no logic of its own: values go in and come out
 * unchanged, and nothing is validated or derived. Fields stay null, or 0 for numbers, until a
 * setter is called. The same record carries descriptive strings, such as names, address and
 * region, next to numeric codes, flags and ids, plus a list of attachment ids.
 */
package com.lanvatia.commlib.yellowpage.model;

import java.util.List;

public class LifeShop {

    private String industryName;

    private String address;

    private String categoriesName;

    private String orderid;

    private int isVerifyAttach;

    private String sign;

    private String businessName;

    private String promotionid;

    private String verifyStatusName;

    private String statusDescription;

    private String verifyDescription;

    /**
     * Status is held twice, as an int code here and as text in verifyStatusName, and likewise
     * status and statusName below. The class never links or checks these pairs, so whoever fills
     * the object must keep each code and its name consistent.
     */
    private int verifyStatus;

    private int verifyId;

    private String stateName;

    private int readNum;

    private long addtime;

    private String regionname;

    private String statusName;

    private int adduserid;

    private int canAudit;

    private int id;

    private int status;

    private String promotion;

    /**
     * List of attachment id strings. It stays null until setAttacheid is called, so callers that
     * iterate it must handle null.
     */
    private List<String> attacheid;

    public String getIndustryName() {
        return industryName;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCategoriesName() {
        return categoriesName;
    }

    public void setCategoriesName(String categoriesName) {
        this.categoriesName = categoriesName;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public int getIsVerifyAttach() {
        return isVerifyAttach;
    }

    public void setIsVerifyAttach(int isVerifyAttach) {
        this.isVerifyAttach = isVerifyAttach;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getPromotionid() {
        return promotionid;
    }

    public void setPromotionid(String promotionid) {
        this.promotionid = promotionid;
    }

    public String getVerifyStatusName() {
        return verifyStatusName;
    }

    public void setVerifyStatusName(String verifyStatusName) {
        this.verifyStatusName = verifyStatusName;
    }

    /**
     * The field is declared String, but this getter, like getVerifyDescription, returns Object.
     * Callers get the same String reference and must cast or call toString to use it as text,
     * while the setter still takes a String.
     */
    public Object getStatusDescription() {
        return statusDescription;
    }

    public void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
    }

    public Object getVerifyDescription() {
        return verifyDescription;
    }

    public void setVerifyDescription(String verifyDescription) {
        this.verifyDescription = verifyDescription;
    }

    public int getVerifyStatus() {
        return verifyStatus;
    }

    public void setVerifyStatus(int verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public int getVerifyId() {
        return verifyId;
    }

    public void setVerifyId(int verifyId) {
        this.verifyId = verifyId;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public long getAddtime() {
        return addtime;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public String getRegionname() {
        return regionname;
    }

    public void setRegionname(String regionname) {
        this.regionname = regionname;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public int getAdduserid() {
        return adduserid;
    }

    public void setAdduserid(int adduserid) {
        this.adduserid = adduserid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCanAudit() {
        return canAudit;
    }

    public void setCanAudit(int canAudit) {
        this.canAudit = canAudit;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPromotion() {
        return promotion;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public List<String> getAttacheid() {
        return attacheid;
    }

    /**
     * Stores the caller's list reference directly without copying it, so later changes made
     * through either reference are visible to both the caller and this object.
     */
    public void setAttacheid(List<String> attacheid) {
        this.attacheid = attacheid;
    }
}
