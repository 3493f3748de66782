/*
 * Builds the choices of the top-placement day grid. Each bean pairs a day count with its label and
 * a selection flag, and getPlacedDays makes one bean per entry of DAYS, in DAYS order.
 */
package com.lanvatia.commlib.knowall.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 置顶天数: one choice of how many days a post stays on top, as the day grid shows it.
 */
public class PlacedDayBean {
    /**
     * Days offered on the 我要置顶 screen.
     */
    private static final int[] DAYS = {1, 3, 7, 15, 30};

    public int day;
    public String lable;
    public boolean isSelect;

    public PlacedDayBean(int day) {
        this.day = day;
        // The label is the number followed by 天; for example, 7 gives "7天".
        this.lable = day + "天";
    }

    /**
     * A fresh list of the day choices, none selected.
     */
    public static List<PlacedDayBean> getPlacedDays() {
        // A new list on every call, so toggling isSelect on one screen leaves other lists
        // unselected.
        List<PlacedDayBean> days = new ArrayList<>();
        for (int day : DAYS) {
            days.add(new PlacedDayBean(day));
        }
        return days;
    }
}
