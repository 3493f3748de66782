package com.lanvatia.nflib.common;

/**
 * {@link AppConfig}'s constants plus the column and industry codes of the topic and nearby
 * requests.
 */
public class Constants extends AppConfig {
    /** Column type of an area's own topic column. */
    public static final String AREA_COLUMN_TYPE = "1";
    /** Column type of a topic column. */
    public static final String TOPIC_COLUMN_TYPE = "2";
    /** Industry code of the convenience (bianmin) services. */
    public static final String BM_ENCODE = BIANMIN;
}
