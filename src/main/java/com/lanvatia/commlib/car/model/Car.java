/*
 * Plain holder for one car; CarApi.saveCar copies each of its fields into the request body.
 */
package com.lanvatia.commlib.car.model;

public class Car {

    /**
     * id :
     * carModels :
     * carColors :
     * carPlate :
     * carSeat :
     */

    public String id;
    public String carModels;
    public String carColors;
    public String carPlate;
    public String carSeat;
}
