/*
 * A MyModel row whose type is TYPE_SPACING, used as a spacer.
 */
package com.lanvatia.commlib.common.model;

/**
 * 用于间隔布局
 */
public class ItemSpaceingObject implements MyModel {

    @Override
    public int getType() {
        return type;
    }

    /**
     * Public and mutable, so getType returns whatever value was last assigned.
     */
    public int type = TYPE_SPACING;

}
