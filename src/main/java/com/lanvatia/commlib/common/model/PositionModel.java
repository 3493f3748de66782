package com.lanvatia.commlib.common.model;

import com.lanvatia.nflib.model.PositionEntity;

/**
 * 热点 农旅
 */
public class PositionModel extends PositionEntity {
    /**
     * classification : 101
     * id : 2
     * title : test
     * image : ["2.png"]
     * address : 昆明市
     * distance : 200
     */

    public String classification;
    /**
     * id and distance are held as strings.
     */
    public String id;
    public String title;
    public String image;
    public String address;
    public String distance;
    public int verifyStatus;
}
