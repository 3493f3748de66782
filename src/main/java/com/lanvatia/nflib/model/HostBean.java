/*
 * Public-field holder for one areacode, carrying the API host, H5 host, website and local API host
 * strings.
 */
package com.lanvatia.nflib.model;

/**
 * One entry of the host configuration list: the hosts and site of one tenant areacode (same keys
 * as RouterHostResultModel.RouterHost).
 */
public class HostBean {
    public String areacode;
    public String apihost;
    public String h5host;
    public String website;
    public String local_api_host;
}
