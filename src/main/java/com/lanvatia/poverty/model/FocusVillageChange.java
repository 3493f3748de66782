package com.lanvatia.poverty.model;

/**
 * EventBus 事件：关注的贫困村列表已被修改（保存在 "pv_record"），关心它的页面据此刷新。
 */
public class FocusVillageChange {
}
