package com.lanvatia.commlib.news.model;

import java.util.ArrayList;

public class TopNews {
    public Info info;

    /**
     * Describes one headline account and the channels it covers, each given by a channel alias and
     * a region.
     */
    public static class Info {
        public String name;
        public String region;
        public int activeCount;
        public String topLineName;
        /**
         * Starts at -1, so a status the data never set can be told apart from any value that was
         * set.
         */
        public int status = -1;
        public ArrayList<Info.Channel> channelList;

        public static class Channel {
            public String channelAlias;
            public String region;
        }
    }

}
