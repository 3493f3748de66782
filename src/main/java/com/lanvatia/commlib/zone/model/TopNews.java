/*
 * Serializable holder of a channel string and three public string arrays: id, title and url.
 */
package com.lanvatia.commlib.zone.model;

import java.io.Serializable;

public class TopNews implements Serializable {

    public String channel ;
    public String[] id ;
    public String[] title ;
    public String[] url ;


}
