/*
 * Holds one article of a member's released list as a JSON bean with getters and setters.
 * getImageList gives rows a null-free list of covers.
 */
package com.lanvatia.commlib.village.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One CMS article of a member's released list.
 */
public class CircleModel {

    /**
     * A numeric id, unlike the string ids of the other models.
     */
    private long id;
    private String title;
    private String author;
    /**
     * "video" for a video article.
     */
    private String infotype;
    /**
     * Release time as sent by the server.
     */
    private long addtime;
    /**
     * Cover image URLs.
     */
    private List<String> coverimg;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getInfotype() {
        return infotype;
    }

    public void setInfotype(String infotype) {
        this.infotype = infotype;
    }

    public long getAddtime() {
        return addtime;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public List<String> getCoverimg() {
        return coverimg;
    }

    public void setCoverimg(List<String> coverimg) {
        this.coverimg = coverimg;
    }

    /**
     * The cover images, never null.
     */
    public List<String> getImageList() {
        // When coverimg is set this returns that same list, otherwise a new empty list, so adding
        // to the result changes the model only in the first case.
        return coverimg == null ? new ArrayList<String>() : coverimg;
    }
}
