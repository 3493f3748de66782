/*
 * Mutable bean built in one of two ways: with a drawable id for a local icon, or with an image url
 * and an id for an icon loaded from elsewhere. Whichever icon field is not given keeps its default
 * value, 0 or null.
 */
package com.lanvatia.nflib.model;

/**
 * One menu/grid item: its title, the item code the router dispatches on, and its icon (a local
 * drawable id, or an image url in icStr when icon is 0).
 */
public class ItemBean {
    private String name;
    private String code;
    private int icon;
    private String icStr;
    private String id;

    public ItemBean() {
    }

    /**
     * Leaves icStr and id null, so the item is shown with the drawable id alone.
     */
    public ItemBean(String name, String code, int icon) {
        this.name = name;
        this.code = code;
        this.icon = icon;
    }

    /**
     * Leaves icon at 0, which marks the item as one that uses icStr.
     */
    public ItemBean(String name, String code, String icStr, String id) {
        this.name = name;
        this.code = code;
        this.icStr = icStr;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getIcStr() {
        return icStr;
    }

    public void setIcStr(String icStr) {
        this.icStr = icStr;
    }

    /**
     * id has no setter, so only the four-argument constructor sets it; otherwise it stays null.
     */
    public String getId() {
        return id;
    }
}
