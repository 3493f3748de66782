/*
 * Maps adapter positions of the main screen to row types and data. Position 0 is the header backed
 * by poorMainGanbuInfos, position 1 is the menu, and every position from 2 on belongs to
 * povertySummarizedInfo and shares its type code.
 */
package com.lanvatia.poverty.model;

public class PoorMainModel {


    public PoorMainGanbuInfos poorMainGanbuInfos = new PoorMainGanbuInfos();
    public PovertySummarizedInfo povertySummarizedInfo = new PovertySummarizedInfo();
    /**
     * Two fixed rows plus the summary's rows; with the default summary type 100000 the summary
     * counts as 1 row, giving 3.
     */
    public int getCount() {
        return povertySummarizedInfo.getCount() + 2;
    }

    /**
     * Position 0 returns the header object. From position 2, a list item is returned only when the
     * row type is 4 or 5 and the index is in range (position 4 maps to list index 2); everything
     * else gives null.
     */
    public Object getData(int position) {
        if (position == DATA_POS_GANBU) {
            return poorMainGanbuInfos;
        } else {
            int type = getItemType(position);
            if (position >= DATA_POS_LIST_ITEM && (type == ITEM_TYPE_LIST_BANGFUDONGTAI || type == ITEM_TYPE_LIST_FUPINGONGSHI) && povertySummarizedInfo.list != null && povertySummarizedInfo.list.size() > position -2) {
                return povertySummarizedInfo.list.get(position-2);
            }
        }

        return null;

    }


    //item的类型！以及数据对应position  ！！！！！！！

    public static final int ITEM_TYPE_GANBU = 1;

    public static final int ITEM_TYPE_NORMAL = 2;

    public static final int ITEM_TYPE_MENU = 3;

    public static final int ITEM_TYPE_LIST_BANGFUDONGTAI = 4;

    public static final int ITEM_TYPE_LIST_FUPINGONGSHI = 5;

    public static final int ITEM_POS_GANBU = 1;

    public static final int ITEM_POS_LIST = 3;


    public static final int DATA_POS_GANBU = 0;

    public static final int DATA_POS_LIST_ITEM = 2;//减2即可


    public int getItemType(int position) {

        // ITEM_POS_GANBU - 1 is 0, the header row.
        if (position == ITEM_POS_GANBU-1) {
            if (poorMainGanbuInfos.getType() == 100001) {
                if (poorMainGanbuInfos.isGanbu) {
                    return ITEM_TYPE_GANBU;
                }
                return ITEM_TYPE_NORMAL;
            } else {
                return poorMainGanbuInfos.getType();
            }
        } else if (position == ITEM_POS_GANBU) {
            return ITEM_TYPE_MENU;
        } else if (position >= DATA_POS_LIST_ITEM) {
            // All summary rows take one type, the summary's code, for example its default 100000.
            return povertySummarizedInfo.getType();
        }
        // Only negative positions reach this line.
        return ITEM_TYPE_MENU;


    }
}
