/*
 * Plain data holder for per-region statistics: a list of rows, each carrying population and check
 * counts, a percent string, an area code and a region name.
 */
package com.lanvatia.commlib.village.model;

import java.util.List;

public class AcceptingStatisticsModel {
    public List<StatisticsModel> statistics;

    public static class StatisticsModel {
        public int population;
        public int populationPercent;
        public int xinxinsheCount;
        public int areaCheckCount;
        public int checkCount;
        public String percent;
        public String areacode;
        public int reginoType;
        public String regionname;
        public int finishsize;
    }
}
