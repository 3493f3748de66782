/*
 * Plain field holder with no logic. alias and isTaskFormColumn apply to the column case.
 */
package com.lanvatia.commlib.village.model;

/**
 * One choosable entry: a news column (id, alias, name) or a dictionary value (id, name).
 */
public class Nation {

    public String id;
    public String alias;
    public String name;
    /**
     * "1" for a column whose content is filled in on the management backend only.
     */
    public String isTaskFormColumn;
}
