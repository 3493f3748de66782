package com.lanvatia.commlib.common.model;

/**
 * 宫格菜单项：标题、菜单编码（itemscode，ItemRouter 按它分发跳转）、菜单 id、图标（网络地址或本地资源）和说明文字。
 */
public class BaseTitleGridBean {

    /** 菜单标题 */
    public String TitleName;

    /** 菜单编码或链接，ItemRouter.dispatchGridItem 按它打开对应页面 */
    public String itemscode;

    /** 菜单 id，点击上报时使用 */
    public String id;

    /** 网络图标地址，为空时显示 icon */
    public String iconUrl;

    /** 本地图标资源 id */
    public int icon;

    /** 说明文字 */
    public String content;
}
