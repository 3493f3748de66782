/*
 * Plain holder of one region's population and welfare figures, all kept as strings even where they
 * look numeric, with no logic.
 */
package com.lanvatia.commlib.village.model;

public class PopulationHealthBean {
    public String id;
    public String region;
    public String userid;
    public String joinInsurance;
    public String joinMedical;
    public String poverty;
    public String birthrate;
    public String family;
    public String group;
    public String outwork;
    public String lowIncome;
    public String labour;
    public String sumPopulation;
}
