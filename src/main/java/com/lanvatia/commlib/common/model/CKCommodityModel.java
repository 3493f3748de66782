/*
 * Product data in public fields. getFirstImg returns the first attachment id, or an empty string
 * when the list is null or empty.
 */
package com.lanvatia.commlib.common.model;

import java.util.List;

/**
 * 商品model
 */
public class CKCommodityModel {
    public String id;
    public String name;
    public List<String> attachidList;
    public float price;
    public String stocknum;

    public String getFirstImg(){
        if (attachidList != null && attachidList.size()>0)return attachidList.get(0);
        return "";
    }
}
