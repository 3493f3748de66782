/*
 * Integer item-type codes from 0 to 4, and a getType method whose result is meant to be one of
 * them.
 */
package com.lanvatia.nw.model;

public interface ManagerModel {
    int TYPE_SPACING = 0;
    int TYPE_HEAD = 1;
    int TYPE_ANNOUNCEMENT = 2;
    int TYPE_CATEGORY = 3;
    int TYPE_SPACEING_LARGE = 4;

    @ManagerTypeRule
    int getType();

    @interface ManagerTypeRule {
    }
}
