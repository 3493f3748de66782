/*
 * Product data for the share dialog. ShopShareDialog fills it by parsing JSON through fastjson,
 * which maps keys onto these setters, then reads each getter to fill the poster and link previews.
 * Every property is a String with no defaults or checks, so an absent key stays null.
 */
package com.lanvatia.commlib.common.model;

/**
 * 描述：商品信息
 */
public class ShopShareBean {
    /**
     * ShopShareDialog passes this whole value to the image loader and to ShareDialog as one image
     * address.
     */
    private String shopImgs;
    private String shopName;
    private String shopPrice;
    private String tellPhone;
    /**
     * When non-empty, the dialog loads this as the image in the code slot; otherwise it generates
     * a QR code from the share link.
     */
    private String businessCode;
    private String businessPhoto;
    private String businessName;
    private String shopContent;
    /**
     * When non-empty, it replaces the dialog's share link, which is used for link sharing, copying
     * and the generated QR code.
     */
    private String shopUrl;

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getTellPhone() {
        return tellPhone;
    }

    public void setTellPhone(String tellPhone) {
        this.tellPhone = tellPhone;
    }

    public String getBusinessPhoto() {
        return businessPhoto;
    }

    public void setBusinessPhoto(String businessPhoto) {
        this.businessPhoto = businessPhoto;
    }

    public String getBusinessCode() {
        return businessCode;
    }

    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }


    public String getShopImgs() {
        return shopImgs;
    }

    public void setShopImgs(String shopImgs) {
        this.shopImgs = shopImgs;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopPrice() {
        return shopPrice;
    }

    public void setShopPrice(String shopPrice) {
        this.shopPrice = shopPrice;
    }

    public String getShopContent() {
        return shopContent;
    }

    public void setShopContent(String shopContent) {
        this.shopContent = shopContent;
    }

    public String getShopUrl() {
        return shopUrl;
    }

    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }
}
