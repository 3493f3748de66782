/*
 * Holds one CMS article whose public fields are filled by name from JSON. The view field is kept
 * out of JSON by both the JSONField flags and transient, so it never travels with the data.
 */
package com.lanvatia.commlib.village.model;

import android.view.View;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * One CMS article: the "info" object of an article detail, or an entry of an article list (poster
 * templates, sign-in cards).
 */
public class CMSinfoben {

    public String title;
    public String content;
    /**
     * "video" for a video article.
     */
    public String infotype;
    public String channelalias;
    public String columnalias;
    public List<String> attacheid;
    /**
     * Cover image URLs.
     */
    public List<String> coverimg;
    /**
     * Upload keys of the cover images, in the order of coverimg.
     */
    public List<String> coverimgkey;
    /**
     * The card view that last showed this article (local only, never sent or read as JSON).
     */
    @JSONField(serialize = false, deserialize = false)
    public transient View view;
}
