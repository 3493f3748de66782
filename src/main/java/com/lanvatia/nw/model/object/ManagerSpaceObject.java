/*
 * A ManagerModel item with no data of its own, only type code 0.
 */
package com.lanvatia.nw.model.object;

import com.lanvatia.nw.model.ManagerModel;

public class ManagerSpaceObject implements ManagerModel {
    private int type = 0;

    @Override
    public int getType() {
        return type;
    }
}
