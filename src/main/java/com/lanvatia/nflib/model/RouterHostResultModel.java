/*
 * List of per-area host entries, each mapping an area code to H5, website, API and local API
 * hosts.
 */
package com.lanvatia.nflib.model;

import java.util.List;

public class RouterHostResultModel {
    public List<RouterHost> list;

    public static class RouterHost {

        public String areacode;
        public String h5host;
        public String website;
        public String apihost;
        public String local_api_host;
    }
}
