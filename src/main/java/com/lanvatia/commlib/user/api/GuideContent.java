/*
 * Supplies the fixed content of a guide screen for each group key: its entry list, icon, welcome
 * text and accent colour. All four methods switch on the same GROUP_ constants from GuideKeys, so
 * a new group needs a case in each of them. An unknown key gives an empty list, 0, "" or 0. A null
 * key throws NullPointerException, because a switch on a String calls hashCode. Texts for groups 1
 * and 2 read UserSession.getAddress() at call time, so they reflect the session current at that
 * call.
 */
package com.lanvatia.commlib.user.api;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.ItemBean;

import java.util.ArrayList;
import java.util.List;

public class GuideContent {
    /**
     * Builds a new list on every call. Entries keep insertion order, and each ItemBean pairs a
     * label with an ITEM_ key and a third argument that is 0 in every case here.
     */
    public static final List<ItemBean> getItems(String key){
        List<ItemBean> list = new ArrayList<>();
        switch (key){
            case GuideKeys.GROUP_1:
                list.add(new ItemBean("看村（居）务公开", GuideKeys.ITEM_1_1, 0));
                list.add(new ItemBean("看哪些老乡已经入驻平台", GuideKeys.ITEM_1_2, 0));
                list.add(new ItemBean("看家乡的最新动态", GuideKeys.ITEM_1_3, 0));
                // The address is concatenated when the list is built, so a list built earlier
                // keeps the old address.
                list.add(new ItemBean("进" + UserSession.getAddress() + "首页", GuideKeys.ITEM_1_5, 0));
                break;
            case GuideKeys.GROUP_2:
                list.add(new ItemBean("要在便民服务中心办事", GuideKeys.ITEM_2_1, 0));
                list.add(new ItemBean("学习怎么在手机上办事", GuideKeys.ITEM_2_2, 0));
                list.add(new ItemBean("看看大家办了哪些事", GuideKeys.ITEM_2_3, 0));
                list.add(new ItemBean("进办事大厅首页", GuideKeys.ITEM_2_5, 0));
                break;
            case GuideKeys.GROUP_3:
                list.add(new ItemBean("上传自己的头像", GuideKeys.ITEM_3_1, 0));
                list.add(new ItemBean("完善我的个人资料", GuideKeys.ITEM_3_2, 0));
                list.add(new ItemBean("我是商家，要让大家找到我", GuideKeys.ITEM_3_3, 0));
                list.add(new ItemBean("我有土地等资源要流转", GuideKeys.ITEM_3_4, 0));
                list.add(new ItemBean("进个人中心", GuideKeys.ITEM_3_5, 0));
                break;
            case GuideKeys.GROUP_4:
                list.add(new ItemBean("我想找工作", GuideKeys.ITEM_4_1, 0));
                list.add(new ItemBean("我是老板，想招人", GuideKeys.ITEM_4_2, 0));
                list.add(new ItemBean("买卖二手物品", GuideKeys.ITEM_4_3, 0));
                list.add(new ItemBean("我有房屋出租", GuideKeys.ITEM_4_4, 0));
                list.add(new ItemBean("进百事通首页", GuideKeys.ITEM_4_5, 0));
                break;
            case GuideKeys.GROUP_5:
                // In groups 5 and 6 the A to D letters are part of the label text, so reordering
                // these adds would not reletter them.
                list.add(new ItemBean("A、我要提问希望得到大家的帮助", GuideKeys.ITEM_5_1, 0));
                list.add(new ItemBean("B、我来回答别人的问题", GuideKeys.ITEM_5_2, 0));
                list.add(new ItemBean("C、大家最关心的问题是什么", GuideKeys.ITEM_5_4, 0));
                list.add(new ItemBean("D、进问答首页", GuideKeys.ITEM_5_5, 0));
                break;
            case GuideKeys.GROUP_6:
                list.add(new ItemBean("A、商家入驻卖农货", GuideKeys.ITEM_6_1, 0));
                list.add(new ItemBean("B、平台帮忙入驻，待激活：", GuideKeys.ITEM_6_2, 0));
                list.add(new ItemBean("C、已有商家账号，请登录：", GuideKeys.ITEM_6_3, 0));
                list.add(new ItemBean("D、我想购买农货：", GuideKeys.ITEM_6_4, 0));
                break;
        }
        return list;
    }

    /**
     * Returns a mipmap resource id. Groups 1 and 4 share the same icon. An unknown key returns 0,
     * which is not a valid resource id, so callers should check for it before using it.
     */
    public static final int getIcon(String key){
        int icon = 0;
        switch (key){
            case GuideKeys.GROUP_1:
                icon = R.mipmap.ic_guide_8;
                break;
            case GuideKeys.GROUP_2:
                icon = R.mipmap.ic_guide_6;
                break;
            case GuideKeys.GROUP_3:
                icon = R.mipmap.ic_guide_5;
                break;
            case GuideKeys.GROUP_4:
                icon = R.mipmap.ic_guide_8;
                break;
            case GuideKeys.GROUP_5:
                icon = R.mipmap.ic_guide_3;
                break;
            case GuideKeys.GROUP_6:
                icon = R.mipmap.ic_guide_4;
                break;
        }
        return icon;
    }

    /**
     * Returns "" for an unknown key. Only groups 1 and 2 depend on session state.
     */
    public static final String getWelcomeText(String key){
        String text = "";
        switch (key){
            case GuideKeys.GROUP_1:
                text = "欢迎来到"+ UserSession.getAddress() +"，您想了解什么？";
                break;
            case GuideKeys.GROUP_2:
                text = "欢迎来到"+ UserSession.getAddress() +"办事大厅，有什么可以帮到您";
                break;
            case GuideKeys.GROUP_3:
                text = "快来向大家介绍一下你自己吧！";
                break;
            case GuideKeys.GROUP_4:
                text = "这是本地人气非常高的网上社区，发布的信息大家都会看到！";
                break;
            case GuideKeys.GROUP_5:
                text = "有问必答，想知道的这里都有！";
                break;
            case GuideKeys.GROUP_6:
                text = "买卖农产品,首选-绿野集市";
                break;
        }
        return text;
    }

    /**
     * Colours are packed ARGB ints with alpha 0xff, so every known group is fully opaque. An
     * unknown key yields 0, which is transparent black.
     */
    public static final int getColor(String key){
        int color = 0;
        switch (key){
            case GuideKeys.GROUP_1:
                // Example: 0xff4DBE8C splits into alpha 0xff, red 0x4D, green 0xBE and blue 0x8C.
                color = 0xff4DBE8C;
                break;
            case GuideKeys.GROUP_2:
                color = 0xffEE7170;
                break;
            case GuideKeys.GROUP_3:
                color = 0xff44B3FC;
                break;
            case GuideKeys.GROUP_4:
                color = 0xff6C8CEE;
                break;
            case GuideKeys.GROUP_5:
                color = 0xffB1C12D;
                break;
            case GuideKeys.GROUP_6:
                color = 0xffAE70EE;
                break;
        }
        return color;
    }
}
