/*
 * Wraps a result list of addresses. Each Address carries names and codes from province down to
 * village, plus a population figure, a type and a selection flag. Address supports a
 * field-by-field clone, so a selectable copy can be changed without touching the original.
 */
package com.lanvatia.nflib.model;

import java.io.Serializable;
import java.util.List;

public class NfAddress {
    public List<Address> result;

    public static class Address implements Serializable, Cloneable {
        public String province;
        public String city;
        public String area;
        public String village;
        public String country;
        public String provincecode;
        public String citycode;
        public String countrycode;
        public String villagecode;
        public String id;
        public String state;
        public int type;
        public String parentid;
        public String sort;
        public String zipcode;
        public String supervisionCode;
        public String areacode;
        public String orgAreacode;
        public String population;

        /**
         * Stored as a string, not a boolean, so it is kept as whatever text the data supplies.
         */
        public String isVillage;//是否村

        public boolean isSelect;

        @Override
        public Object clone() {
            Address o = null;
            try {
                o = (Address) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return o;
        }
    }
}
