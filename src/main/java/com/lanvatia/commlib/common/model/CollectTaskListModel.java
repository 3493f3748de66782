/*
 * Pairs a list of DataCollectTaskModel entries with an int starPercent value.
 */
package com.lanvatia.commlib.common.model;

import java.util.List;

public class CollectTaskListModel {

    public List<DataCollectTaskModel> list;
    public int starPercent;
}
