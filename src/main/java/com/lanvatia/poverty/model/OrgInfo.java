/*
 * Three counts kept as strings, exactly as received.
 */
package com.lanvatia.poverty.model;

/**
 * 帮扶单位概况（"organization" 对象）。
 */
public class OrgInfo {
    public String helpcount;//帮扶记录条数
    public String cadrecount;//扶贫干部人数
    public String workcount;//工作日志条数
}
