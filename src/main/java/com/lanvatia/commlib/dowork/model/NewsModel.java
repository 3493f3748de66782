/*
 * News entry bean whose coverimg field holds a JSON array of image strings, which both helpers
 * parse again on every call.
 */
package com.lanvatia.commlib.dowork.model;

import com.alibaba.fastjson.JSONArray;

import java.util.List;

public class NewsModel {

    public String id;
    public String infotype;
    public String module;
    public String title;
    public String url;
    public int readnum;
    public String coverimg;
    public String channelname;
    public String channelalias;
    public String adduserid;
    public long addtime;
    public String author;

    public String getFirstCoverImg(){
        String covers = "";
        JSONArray jsonArr = JSONArray.parseArray(coverimg);
        // A null or empty coverimg makes parseArray return null, so that case and an empty array
        // both give the empty string.
        if (jsonArr==null || jsonArr.size()==0){
            return covers;
        }else {
            String cover = jsonArr.getString(0);
            return cover;
        }
    }

    public List<String> getCoverimgs(){
        return JSONArray.parseArray(coverimg, String.class);
    }
}
