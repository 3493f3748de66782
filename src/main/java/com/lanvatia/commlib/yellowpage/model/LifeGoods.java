/*
 * Plain holder for one goods item, used both when reading from and when sending to the server.
 * That is why attachid changes meaning with direction, while attachkey keeps the keys.
 */
package com.lanvatia.commlib.yellowpage.model;

import java.util.List;

/**
 * One item of goods a shop (convenience service) offers.
 */
public class LifeGoods {

    public String id;
    public String name;
    /**
     * Price text, e.g. "12.50".
     */
    public String price;
    public String description;
    /**
     * Image URLs when read from the server; upload keys when sent.
     */
    public List<String> attachid;
    /**
     * Upload keys of the images, in the order of attachid.
     */
    public List<String> attachkey;
    public String userid;
    /**
     * Id of the shop the goods belong to.
     */
    public String serviceid;
}
