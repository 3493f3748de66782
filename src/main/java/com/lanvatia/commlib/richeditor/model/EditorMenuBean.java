/*
 * Holds one editor menu button: a type code and an icon resource set by the constructor, plus a
 * selected flag that starts false and a clickable flag that starts true.
 */
package com.lanvatia.commlib.richeditor.model;

/**
 * One button of the rich editor's menu rows. menuType says what the button does (see
 * RichEditorController.onTabClick) and photoRes is its icon. isSelectble is the button's on/off
 * state, toggled on every tap; isClickble says whether the button stays clickable after a tap.
 */
public class EditorMenuBean {
    public int menuType;
    public int photoRes;
    public boolean isSelectble = false;
    public boolean isClickble = true;

    public EditorMenuBean(int menuType, int photoRes) {
        this.menuType = menuType;
        this.photoRes = photoRes;
    }
}
