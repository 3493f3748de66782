/*
 * Backs a list screen with three fixed rows (header, menu, area selection), followed by either the
 * ListBeans entries or one empty-placeholder row. getCount and getItemType share this layout, and
 * the tab type string chooses between the two list kinds.
 */
package com.lanvatia.poverty.model;

import com.lanvatia.commlib.common.model.BannerBean;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.model.MechanismBean;

import java.util.ArrayList;
import java.util.List;

public class LoveStateMainModel {

    public int EmptyState = 3;

    public void setEmptyState(int emptyState) {
        EmptyState = emptyState;
    }

    public boolean isGuanfang ;
    public List<BannerBean> bannerBeenList ;

    /**
     * Starts as the LIST_TYPE_1 value.
     */
    private String mTabType = "shehuiqiuzhu";

    /**
     * 数据类型 1 社会求助列表 2 爱心捐赠列表
     */
    public static final String LIST_TYPE_1 = "shehuiqiuzhu";

    public static final String LIST_TYPE_2 = "aixinjuanzhen";



    public void setTabType(String tabType) {
        this.mTabType = tabType;
    }

    public String getTabType() {
        return mTabType;
    }


    public List<FriendListBean> ListBeans = new ArrayList<>();

    public List<ItemBean> menuDatas = new ArrayList<>();
    public MechanismBean mechanismBean = new MechanismBean();

    public String dec ;
    /**
     * Number of fixed rows placed before the list entries.
     */
    private int AllStaticCount = 3;


    public int getAllStaticCount() {
        return AllStaticCount;
    }

    /**
     * With no entries there is one extra placeholder row: 0 entries give 4 rows, and 5 entries
     * give 8.
     */
    public int getCount() {
        if (ListBeans.size() == 0) {
            return AllStaticCount +1;
        }
        return ListBeans.size() + AllStaticCount;
    }

    public static final int ITEM_TYPE_GANBU = 1;
    public static final int ITEM_TYPE_NORMAL = 2;
    public static final int ITEM_TYPE_MENU = 3;
    public static final int ITEM_TYPE_AREASELECT = 4;
    public static final int ITEM_EMPTY = 5;
    public static final int ITEM_LIST = 6;

    /**
     * Row 0 is the cadre header only when isGuanfang is set. From row 3 on, everything is
     * ITEM_LIST, except that row 3 is ITEM_EMPTY when ListBeans is empty.
     */
    public int getItemType(int position) {
        if (position == 0) {
            if (isGuanfang) {
                return ITEM_TYPE_GANBU;
            }
            return ITEM_TYPE_NORMAL;
        } else if (position == 1) {
            return ITEM_TYPE_MENU;
        } else if (position == 2) {
            return ITEM_TYPE_AREASELECT;
        }

        if (ListBeans.size() == 0 && position == 3) {
            return ITEM_EMPTY;
        }

        return ITEM_LIST;

    }
}
