/*
 * Holds a server time string and a list of groups, each with coordinates, region, type and two
 * boolean flags, and lets groups be matched to one another by groupId.
 */
package com.lanvatia.commlib.signclock.model;

import com.lanvatia.nflib.common.baseadapter.EmptyCheckable;
import com.lanvatia.nflib.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ClockGroup {

    public String systime;
    /**
     * Starts as an empty list, so iterating a fresh instance never meets null.
     */
    public List<ListBean> list = new ArrayList<>();

    public static class ListBean implements EmptyCheckable {
        public boolean isManager;
        public boolean isClock;

        public String groupId;
        public String groupType;
        public String latitude;
        public String longitude;
        public String name;
        public String region;
        public String remark;

        @Override
        public boolean equals(Object obj) {
            if(obj instanceof ListBean){
                ListBean temp = (ListBean)obj;
                return temp.groupId.equals(this.groupId);
            }
            return false;
        }

        @Override
        public boolean isEmpty() {
            return CommonUtils.isEmptyValue(groupId);
        }
    }
}
