/*
 * The constructor stores the three arguments as given, and the public fields can still be
 * reassigned afterwards; bg is an int resource id.
 */
package com.lanvatia.commlib.common.model;

/**
 * 便民操作按钮：按钮文字 name、决定点击动作的别名 alias（接口里的 url 字段）和按钮背景资源 bg。
 */
public class ConvenientOpration {

    public String name;

    public String alias;

    public int bg;

    public ConvenientOpration(String name, String alias, int bg) {
        this.name = name;
        this.alias = alias;
        this.bg = bg;
    }
}
