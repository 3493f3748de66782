/*
 * Paged ride list as parsed from a response. total and totalpage describe the paging, and list
 * holds one ListBean per ride, each with nested user, car and label objects. Every collection is
 * initialised to an empty list, so an object built without that data holds an empty list instead
 * of null.
 */
package com.lanvatia.commlib.car.model;

import java.util.ArrayList;
import java.util.List;

public class ShunfengBean {

    /**
     * total : 10
     * totalpage : 2
     */

    public int total;
    public int totalpage;
    public List<ListBean> list = new ArrayList<>();

    /**
     * One ride entry; coordinates, start time and seat count are all kept as strings, and apart is
     * text such as the sample value 316.47M instead of a number.
     */
    public static class ListBean {
        /**
         * id : 20
         * classify : taxi
         * startedLongitude : 0
         * startedLatitude : 0
         * finishedLongitude : 0
         * finishedLatitude : 0
         * offsetType : offset
         * startedTime : 1538452282
         * seat : 5
         * status :
         * remark : 描述
         * apart : 316.47M
         * lables : []
         * isDelete: false  默认false 标记删除
         */

        public String id;
        public UserBean user;
        public String classify;
        public String startedLongitude;
        public String startedLatitude;
        public String startedAddress;
        public String finishedLongitude;
        public String finishedLatitude;
        public String finishedAddress;
        public String offsetType;
        public String startedTime;
        public String seat;
        public String status;
        public String remark;
        public String apart;
        public CarBean car;
        /**
         * Defaults to false and, per the note above, marks the entry as deleted without removing
         * it from the list.
         */
        public boolean isDelete = false;
        public List<Label> lables = new ArrayList<>();

        public static class UserBean {
            /**
             * mobile :
             * headimg : []
             */

            public String name;
            public String mobile;
            /**
             * A list of image strings, empty in the sample above.
             */
            public List<String> headimg = new ArrayList<>();
        }

        public static class CarBean {

            /**
             * carModels : 汽车
             * carColors : 白
             * carSeat : 5
             */

            public String carModels;
            public String carColors;
            public String carPlate;
            public String carSeat;
        }

        public static class Label {
            public String id;
            public String name;
            public String code;
        }
    }
}
