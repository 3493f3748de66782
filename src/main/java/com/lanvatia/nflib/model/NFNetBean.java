/*
 * Generic response shape: a message, a numeric code, an id, and the raw fastjson JSONObject
 * payload, which callers parse further.
 */
package com.lanvatia.nflib.model;

import com.alibaba.fastjson.JSONObject;

public class NFNetBean {
    public String responsemsg;
    public int code;
    public int id;
    public JSONObject data;
}
