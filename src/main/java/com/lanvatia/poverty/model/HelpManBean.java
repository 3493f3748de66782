/*
 * Plain field holder whose names follow the JSON keys exactly.
 */
package com.lanvatia.poverty.model;

/**
 * 帮扶干部（单位或贫困户的帮扶人列表 "list" 的元素）。
 */
public class HelpManBean {
    public String name;
    public String mobile;
    public String avatar;//头像地址
    public String orgname;//所在单位
}
