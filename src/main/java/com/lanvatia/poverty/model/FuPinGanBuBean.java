/*
 * Wraps the cadre's user data one level deep, mirroring the nesting of the response.
 */
package com.lanvatia.poverty.model;

/**
 * 扶贫干部信息（"fupingganbu" 查询的返回对象）。首页干部头部显示其 user 的姓名和单位。
 */
public class FuPinGanBuBean {
    public UserBean user;

    public static class UserBean {
        public String name;//姓名
        public String orgname;//所在单位
    }
}
