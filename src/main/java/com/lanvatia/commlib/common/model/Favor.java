package com.lanvatia.commlib.common.model;

/**
 * 人情账本的礼金类别（婚宴、白事、寿宴……）：类别编号 fType、名称 fName、普通与选中时的图标、
 * 选中时的背景，以及是否选中。列表由 FavorUtils.createFavorList 生成。
 */
public class Favor {

    /** 类别编号，"1" 到 "8" */
    public String fType;

    /** 类别名称 */
    public String fName;

    /** 未选中时的图标资源 */
    public int normalIcon;

    /** 选中时的图标资源 */
    public int pressIcon;

    /** 选中时的背景资源 */
    public int selectDrawable;

    /** 是否选中 */
    public boolean isSelect;
}
