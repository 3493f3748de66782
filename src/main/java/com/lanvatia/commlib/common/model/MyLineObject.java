/*
 * A MyModel row whose getType reports TYPE_LINE.
 */
package com.lanvatia.commlib.common.model;

public class MyLineObject implements MyModel {

    @Override
    public int getType() {
        return type;
    }

    public int type = TYPE_LINE;

}
