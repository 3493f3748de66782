/*
 * Holds start and end street codes and a flag for swapping them.
 */
package com.lanvatia.commlib.car.model;

public class CarListEvent {

    public boolean isExChange;//是否起点终点互换
    public String startStreetCode;

    public String endStreetCode;

}
