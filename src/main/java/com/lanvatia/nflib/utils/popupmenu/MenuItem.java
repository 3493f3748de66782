/*
 * One popup menu entry: an icon given either as a resource id or as a URL, a title, a tint color,
 * and a value that is passed back to the click listener.
 */
package com.lanvatia.nflib.utils.popupmenu;

public class MenuItem {
    /**
     * 0 means no resource icon; the adapter hides the icon when this is 0 and the URL is empty.
     */
    private int iconRes = 0;
    private String iconUrl;
    private String title;
    /**
     * Has no alpha byte; the adapter turns values below 0x1000000 into opaque colors.
     */
    private int color = 0x888888;
    private String value;

    public MenuItem() {
    }

    public MenuItem(String iconUrl, String title, String value) {
        this.iconUrl = iconUrl;
        this.title = title;
        this.value = value;
    }

    /**
     * Leaves iconUrl and value null, so a click on this item reports a null value.
     */
    public MenuItem(int iconRes, String title, int color) {
        this.iconRes = iconRes;
        this.title = title;
        this.color = color;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getValue() {
        return value;
    }
}
