/*
 * Carries one ConfigMenu as a ManagerModel item with type code 3; the menu field is public and can
 * be replaced after construction.
 */
package com.lanvatia.nw.model.object;

import com.lanvatia.commlib.common.model.ConfigMenu;
import com.lanvatia.nw.model.ManagerModel;

public class ManagerCategoryObject implements ManagerModel {
    private int type = 3;
    public ConfigMenu menu;

    public ManagerCategoryObject(ConfigMenu menu) {
        this.menu = menu;
    }

    @Override
    public int getType() {
        return type;
    }
}
