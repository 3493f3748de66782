/*
 * Carries only an order id, a primitive long that reads as 0 until set.
 */
package com.lanvatia.commlib.common.model;

/**
 * 川科订单（ChuankeApi.queryOrders 返回的 data 数组元素）。只用到订单 id，用它查询服务（商品）列表。
 */
public class CKModel {

    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
