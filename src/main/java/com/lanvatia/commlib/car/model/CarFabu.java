package com.lanvatia.commlib.car.model;

/**
 * Has the same fields as Car. No code here reads or writes it.
 */
public class CarFabu {

    /**
     * id : 10
     * carModels : 大众
     * carColors : 白色
     * carSeat : 4
     */

    public String id;
    public String carModels;
    public String carColors;
    public String carPlate;
    public String carSeat;

}
