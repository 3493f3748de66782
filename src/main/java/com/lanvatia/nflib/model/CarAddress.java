/*
 * Four wrapper types that each hold a single PositionEntity, so a receiver can tell which picker
 * produced a position from the class alone; none of them has any other state or behaviour.
 */
package com.lanvatia.nflib.model;

/**
 * Position picked on the map, posted back to the screen that asked for it. The four classes tell
 * the pickers apart: 1 passenger start, 2 passenger end, 3 start (car / shop address), 4 end.
 */
public class CarAddress {

    public static class CarAddressOne {
        public PositionEntity data;
    }

    public static class CarAddressTwo {
        public PositionEntity data;
    }

    public static class CarAddressThree {
        public PositionEntity data;
    }

    public static class CarAddressfour {
        public PositionEntity data;
    }
}
