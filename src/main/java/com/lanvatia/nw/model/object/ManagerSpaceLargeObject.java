/*
 * A ManagerModel item with no data of its own, only type code 4.
 */
package com.lanvatia.nw.model.object;

import com.lanvatia.nw.model.ManagerModel;

public class ManagerSpaceLargeObject implements ManagerModel {
    private int type = 4;

    @Override
    public int getType() {
        return type;
    }
}
