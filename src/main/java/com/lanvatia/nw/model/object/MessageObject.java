/*
 * Plain holder for one message row: an int id, an int icon value, a title and a subtitle.
 */
package com.lanvatia.nw.model.object;

public class MessageObject {
    public int id;
    public int icon;
    public String title;
    public String subTitle;


    public MessageObject(int id, int icon, String title, String subTitle) {
        this.id = id;
        this.icon = icon;
        this.title = title;
        this.subTitle = subTitle;
    }
}
