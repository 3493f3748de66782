/*
 * Holds the header data of the main screen, namely role flags, menus and banners, plus a type code
 * that PoorMainModel uses to choose the first row's view type.
 */
package com.lanvatia.poverty.model;

import com.lanvatia.commlib.common.model.BannerBean;
import com.lanvatia.commlib.common.model.ConfigMenu;

import java.util.ArrayList;
import java.util.List;

public class PoorMainGanbuInfos {

    public String dec;

    public boolean isGanbu = false;

    public boolean isleader = false;

    public FuPinGanBuBean fuPinGanBuBean = new FuPinGanBuBean();

    public List<ConfigMenu> configMenus = new ArrayList<>();
    public List<BannerBean> bannerBeenList = new ArrayList<>();

    /**
     * 100001 means PoorMainModel picks the header row by isGanbu; any other value is returned
     * directly as that row's item type.
     */
    private int mType = 100001;

    public void setType(int type) {
        this.mType = type;
    }

    public int getType() {
        return mType;
    }

}
