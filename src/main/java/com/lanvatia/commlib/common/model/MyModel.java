/*
 * Contract for rows in a mixed list. Each implementation reports TYPE_SPACING, TYPE_ITEM or
 * TYPE_LINE from getType.
 */
package com.lanvatia.commlib.common.model;

import android.support.annotation.IntDef;

public interface MyModel {

    /**
     * 获取类型
     */
    @MyModel.MyTypeRule
    int getType();

    /**
     * The IntDef limits annotated values to these three constants, so lint flags any other int.
     */
    @IntDef({TYPE_SPACING,TYPE_ITEM, TYPE_LINE})
    @interface MyTypeRule {
    }

    public final static int TYPE_SPACING = 0;
    public final static int TYPE_ITEM = 1;
    public final static int TYPE_LINE = 2;


}
