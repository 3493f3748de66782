/*
 * Serializable holder for registration and party-member figures. It has five int totals, a
 * per-region Members breakdown and a per-area Statistics count list, each with plain getters and
 * setters. Because the nested types are also Serializable, the whole object can be serialized
 * together. The totals stay 0 and the lists stay null until they are set.
 */
package com.lanvatia.commlib.common.model;

import java.io.Serializable;
import java.util.List;

public class CunZhiStatisticsBean implements Serializable {
    private int monthPartyRegistertotal;

    private int registertotal;

    private int registerpartymember;

    private int monthregistertotal;

    private int partymembertotal;

    /**
     * Null until setMembers is called. The getter returns the stored list itself, so changes made
     * through it show up here.
     */
    private List<Members> members;

    private List<Statistics> statistics;

    /**
     * One area's count, keyed by area code and carrying a display region name.
     */
    public static class Statistics implements Serializable {
        /**
         * areacode : 5201000008000
         * regionname : 大营村
         * count : 123
         */

        private String areacode;
        private String regionname;
        /**
         * Plain int; stays 0 when never set.
         */
        private int count;

        public String getAreacode() {
            return areacode;
        }

        public void setAreacode(String areacode) {
            this.areacode = areacode;
        }

        public String getRegionname() {
            return regionname;
        }

        public void setRegionname(String regionname) {
            this.regionname = regionname;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    /**
     * Per-region member totals, with a region code and a display name.
     */
    public static class Members implements Serializable {
        /**
         * region : 5201000000000
         * partymembertoal : 123
         * membertotal : 12
         */

        private String region;
        /**
         * The accessors keep the field's spelling "partymembertoal", so renaming the field or the
         * accessors changes the property name.
         */
        private int partymembertoal;
        private int membertotal;
        /**
         * Unlike the other fields, regionname has no entry in the sample above; it stays null
         * until set.
         */
        private String regionname;

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public int getPartymembertoal() {
            return partymembertoal;
        }

        public void setPartymembertoal(int partymembertoal) {
            this.partymembertoal = partymembertoal;
        }

        public int getMembertotal() {
            return membertotal;
        }

        public void setMembertotal(int membertotal) {
            this.membertotal = membertotal;
        }

        public String getRegionname() {
            return regionname;
        }

        public void setRegionname(String regionname) {
            this.regionname = regionname;
        }
    }

    public int getMonthPartyRegistertotal() {
        return monthPartyRegistertotal;
    }

    public void setMonthPartyRegistertotal(int monthPartyRegistertotal) {
        this.monthPartyRegistertotal = monthPartyRegistertotal;
    }

    public int getRegistertotal() {
        return registertotal;
    }

    public void setRegistertotal(int registertotal) {
        this.registertotal = registertotal;
    }

    public int getRegisterpartymember() {
        return registerpartymember;
    }

    public void setRegisterpartymember(int registerpartymember) {
        this.registerpartymember = registerpartymember;
    }

    public int getMonthregistertotal() {
        return monthregistertotal;
    }

    public void setMonthregistertotal(int monthregistertotal) {
        this.monthregistertotal = monthregistertotal;
    }

    public int getPartymembertotal() {
        return partymembertotal;
    }

    public void setPartymembertotal(int partymembertotal) {
        this.partymembertotal = partymembertotal;
    }

    public List<Members> getMembers() {
        return members;
    }

    public void setMembers(List<Members> members) {
        this.members = members;
    }

    public List<Statistics> getStatistics() {
        return statistics;
    }

    public void setStatistics(List<Statistics> statistics) {
        this.statistics = statistics;
    }
}
