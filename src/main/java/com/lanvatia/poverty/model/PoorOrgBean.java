/*
 * Plain id and name; the same object is reused as the event payload.
 */
package com.lanvatia.poverty.model;

/**
 * 扶贫单位（单位选择列表的元素）；选中后也作为 EventBus 事件发给认证页面。
 */
public class PoorOrgBean {
    public String id;
    public String name;
}
