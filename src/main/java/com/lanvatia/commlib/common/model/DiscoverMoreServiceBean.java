/*
 * A group with an id and a name, holding its list of BaseTitleGridBean entries.
 */
package com.lanvatia.commlib.common.model;

import java.util.List;

public class DiscoverMoreServiceBean {

    /**
     * id : 8
     * name : 县层面
     * list : []
     */

    public String id;
    public String name;
    public List<BaseTitleGridBean> list;

}
