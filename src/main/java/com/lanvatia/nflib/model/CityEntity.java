/*
 * Immutable holder of a city name: the constructor sets it once and getName reads it.
 */
package com.lanvatia.nflib.model;

/**
 * One city row of the city picker.
 */
public class CityEntity {
    private String name;

    public CityEntity(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
