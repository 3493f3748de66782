/*
 * Builds two-level menus from a flat list of ListBean entries. Level-1 entries become ConfigMenu
 * parents, and the other entries are grouped under them by parent code or parent id.
 * rankByParentCode also filters parents and children by the user's party roles and a stored int
 * preference. Both code-based builders drop parents that end up with no children. The
 * converResultBean overloads wrap dictionary results into a single ConfigMenu, and the conver
 * methods turn a menu's children into ItemBean rows.
 */
package com.lanvatia.commlib.common.model;

import android.text.TextUtils;

import com.lanvatia.commlib.common.support.PublishMenuHelper;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.AppPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现默认展示数据
 */
public class ConfigMenu {

    /**
     * The level-1 entry this menu groups under; the one-argument converResultBean leaves it null.
     */
    public ListBean parentBean;//父级菜单

    /**
     * Children matched to parentBean. The conver methods iterate it, so it must be set before they
     * are called.
     */
    public List<ListBean> list;//子集菜单

    /**
     * 生成首页发现子菜单数据
     */
    public static List<ConfigMenu> rankByParentCode(List<ListBean> beans) {
        // Null or empty input returns null rather than an empty list, so callers must null-check.
        if(beans == null || beans.size() == 0){
            return null;
        }
        List<ConfigMenu> menus = new ArrayList<>();
        //加入父级菜单code值
        boolean isPartyAdmin = PublishMenuHelper.isPartyAdmin();
        // Int preference with default 3; only the value 1 lets the "dangwufabu" parent through
        // below.
        int dangyuanrenzhen = AppPrefs.getInstance().getCreativeInt("dangyuanrenzhen", 3);
        for (ListBean bean : beans) {
            // Only level-1 entries become parents. "dangwuguanlifabu" requires isPartyAdmin,
            // "dangwufabu" requires dangyuanrenzhen == 1, and every other level-1 code is kept.
            if (bean.level == 1) {
                ConfigMenu child = new ConfigMenu();
                child.parentBean = bean;
                if ("dangwuguanlifabu".equals(bean.code)) {
                    if (isPartyAdmin) {
                        menus.add(child);
                    }
                } else if ("dangwufabu".equals(bean.code)) {
                    if (dangyuanrenzhen == 1) {
                        menus.add(child);
                    }
                } else {
                    menus.add(child);
                }
            }
        }
        //获取子级菜单数据
        boolean hasAreaPartyRole = PublishMenuHelper.hasAreaPartyRole();
        // A user with the area-party role also passes the "tongzhigonggaofabu" check, even when
        // isPartyUser is false.
        boolean isVillageDynamic =  hasAreaPartyRole || PublishMenuHelper.isPartyUser();
        boolean isVillageAffairs =  PublishMenuHelper.isVillagePartyMember();
        List<ConfigMenu> emptys = new ArrayList<>();
        // For each kept parent, the whole list is scanned for entries whose parentcode equals the
        // parent's code. parentBean.code must be non-null here or equals throws.
        for (ConfigMenu item : menus) {
            List<ListBean> childs = new ArrayList<>();
            for (ListBean bean : beans) {
                if (item.parentBean.code.equals(bean.parentcode)) {
                    String code = bean.code;
                    // Three child codes are gated by role; every other matching child is added
                    // unconditionally.
                    if("cunwugongkaifabu".equals(code)){
                        if (hasAreaPartyRole) {
                            childs.add(bean);
                        }
                    }else if("tongzhigonggaofabu".equals(code)){
                        if (isVillageDynamic) {
                            childs.add(bean);
                        }
                    }else if("dangwugongkaifabu".equals(code)){
                        if(isVillageAffairs){
                            childs.add(bean);
                    }
                    }else childs.add(bean);
                }
            }
            // Empty parents are collected and removed after the loop, because removing inside the
            // for-each would throw ConcurrentModificationException. Example: parents A and B,
            // where B's only child is "cunwugongkaifabu" and the user has no area-party role: B is
            // dropped and the result is [A].
            if (childs.size() == 0) {
                emptys.add(item);
            }
            item.list = childs;
        }
        // ConfigMenu does not override equals, so remove matches exactly the collected instances.
        for(ConfigMenu bean:emptys){
            menus.remove(bean);
        }
        return menus;
    }

    /**
     * 驻村选派模块
     */
    public static List<ConfigMenu> jzfpRankByParentCode(List<ListBean> beans, boolean isSpecialFj) {
        // Same null return as rankByParentCode for null or empty input.
        if (beans == null || beans.size() == 0) {
            return null;
        }
        List<ConfigMenu> menus = new ArrayList<>();
        //加入父级菜单code值
        for (ListBean bean : beans) {
            if (bean.level == 1) {
                // When isSpecialFj is false, the level-1 "fupinganbu" entry is skipped and gets no
                // menu. A level-1 entry with a null code throws here.
                if (!isSpecialFj && bean.code.equals("fupinganbu")) {
                } else {
                    ConfigMenu child = new ConfigMenu();
                    child.parentBean = bean;
                    menus.add(child);
                }
            }
        }
        //获取子级菜单数据
        List<ConfigMenu> emptys = new ArrayList<>();
        for (ConfigMenu item : menus) {
            List<ListBean> childs = new ArrayList<>();
            for (ListBean bean : beans) {
                // Groups by parent code with no role filtering; empty parents are removed
                // afterwards, as in rankByParentCode.
                if (item.parentBean.code.equals(bean.parentcode)) {
                    childs.add(bean);
                }
            }
            if (childs.size() == 0) {
                emptys.add(item);
            }
            item.list = childs;
        }
        for (ConfigMenu bean : emptys) {
            menus.remove(bean);
        }
        return menus;
    }

    /**
     * 菜单数据整理
     */
    public static List<ConfigMenu> getSortMenus(List<ListBean> beans) {
        // Only null returns null; an empty list yields an empty result.
        if (beans == null) {
            return null;
        }
        List<ConfigMenu> menus = new ArrayList<>();
        //加入父级菜单code值
        for (ListBean bean : beans) {
            if (bean.level == 1) {
                ConfigMenu child = new ConfigMenu();
                child.parentBean = bean;
                menus.add(child);
            }
        }
        //获取子级菜单数据
        for (ConfigMenu item : menus) {
            List<ListBean> childs = new ArrayList<>();
            for (ListBean bean : beans) {
                // Groups by parentid against the parent's id instead of by code, and parents with
                // no children are kept with an empty list. Every entry, level-1 ones included,
                // needs a non-null parentid or equals throws.
                if (bean.parentid.equals(item.parentBean.id)) {
                    childs.add(bean);
                }
            }
            item.list = childs;
        }
        return menus;
    }

    public List<ItemBean> converItemBeans() {
        List<ItemBean> beans = new ArrayList<>();
        // Each ItemBean gets name, code, the first icon ("" when there is none) and id. The list
        // must have been set, or the loop throws NullPointerException.
        for (ListBean bean : list) {
            beans.add(new ItemBean(bean.name, bean.code, bean.getFirstIcon(), bean.id));
        }
        return beans;
    }

    public List<ItemBean> converItemBeansLimitEight() {
        List<ItemBean> beans = new ArrayList<>();
        for (ListBean bean : list) {
            beans.add(new ItemBean(bean.name, bean.code, bean.getFirstIcon(), bean.id));
            // Returns as soon as eight items are collected; a list of five gives five.
            if (beans.size() == 8) {
                return beans;
            }
        }
        return beans;
    }

    /**
     * Wraps every result as a child of one ConfigMenu with no parentBean. Ids and parent ids are
     * turned into strings with String.valueOf, and memo is taken from description.
     */
    public static List<ConfigMenu> converResultBean(List<ZiDian.ResultBean> resultBeans) {
        List<ConfigMenu> menuList = new ArrayList<>();
        ConfigMenu menu = new ConfigMenu();
        List<ListBean> items = new ArrayList<>();
        for (ZiDian.ResultBean resultBean : resultBeans) {
            ListBean bean = new ListBean();
            bean.code = resultBean.code;
            bean.icon = resultBean.icon;
            bean.id = String.valueOf(resultBean.id);
            bean.name = resultBean.name;
            bean.sort = resultBean.sort;
            bean.parentid = String.valueOf(resultBean.parentid);
            bean.level = resultBean.level;
            bean.memo = resultBean.description;
            items.add(bean);
        }
        menu.list = items;
        menuList.add(menu);
        return menuList;
    }

    /**
     * Like the one-argument overload, but also builds parentBean from titleResultBean. Each
     * child's parentcode is set to the title's code, matching the shape that rankByParentCode
     * produces.
     */
    public static List<ConfigMenu> converResultBean(List<ZiDian.ResultBean> resultBeans, ZiDian.ResultBean titleResultBean) {
        List<ConfigMenu> menuList = new ArrayList<>();
        ConfigMenu menu = new ConfigMenu();
        List<ListBean> items = new ArrayList<>();
        ListBean titlebean = new ListBean();
        titlebean.code = titleResultBean.code;
        titlebean.icon = titleResultBean.icon;
        titlebean.id = String.valueOf(titleResultBean.id);
        titlebean.name = titleResultBean.name;
        titlebean.sort = titleResultBean.sort;
        titlebean.parentid = String.valueOf(titleResultBean.parentid);
        titlebean.level = titleResultBean.level;
        titlebean.memo = titleResultBean.description;
        for (ZiDian.ResultBean resultBean : resultBeans) {
            ListBean bean = new ListBean();
            bean.code = resultBean.code;
            bean.icon = resultBean.icon;
            bean.id = String.valueOf(resultBean.id);
            bean.name = resultBean.name;
            bean.sort = resultBean.sort;
            bean.parentid = String.valueOf(resultBean.parentid);
            bean.level = resultBean.level;
            bean.memo = resultBean.description;
            bean.parentcode = titleResultBean.code;
            items.add(bean);
        }
        menu.list = items;
        menu.parentBean = titlebean;
        menuList.add(menu);
        return menuList;
    }

    public static class ListBean {
        public List<String> icon;
        public String code;
        public String name;
        public String id;
        public String parentcode;
        public String parentid;
        public int level;
        public String memo;
        public int sort;

        /**
         * Two ListBeans are equal when they have the same class and the same code. A null code on
         * this instance throws NullPointerException.
         */
        @Override
        public boolean equals(Object o) {
            if (o == null) {
                return false;
            }
            if (this == o) {
                return true;
            }
            if (getClass() != o.getClass()) {
                return false;
            }
            ListBean other = (ListBean) o;
            return code.equals(other.code);
        }

        public String getFirstIcon() {
            if (icon == null || icon.isEmpty()) {
                return "";
            }
            return icon.get(0);
        }

        //获取显示类型
        public int getItemType() {
            // The first "_"-separated token of memo selects the display type. For example,
            // "TAB3_10_5" gives 3. An empty memo or an unknown token gives 1.
            if (TextUtils.isEmpty(this.memo)) {
                return 1;
            } else {
                String[] array = this.memo.split("_");
                switch (array[0]) {
                    case "TAB1":
                        return 1;
                    case "TAB2":
                        return 2;
                    case "TAB3":
                        return 3;
                    case "TAB4":
                        return 4;
                    case "TAB5":
                        return 5;
                    case "TAB6":
                        return 6;
                    case "TAB7":
                        return 7;
                    case "TAB8":
                        return 8;
                    case "TAB9":
                        return 9;
                    default:
                        return 1;
                }
            }
        }

        public int getMargin() {
            if (TextUtils.isEmpty(this.memo)) {
                return 1;
            } else {
                String[] array = this.memo.split("_");
                // Parses the second token only when there are more than two tokens: "TAB3_10_5"
                // gives 10, but "TAB3_10" gives 0. An empty memo gives 1, and a non-numeric token
                // throws NumberFormatException.
                if (array.length > 2) {
                    return Integer.parseInt(array[1]);
                } else return 0;
            }

        }

        public int getPadding() {
            if (TextUtils.isEmpty(this.memo)) {
                return 1;
            } else {
                String[] array = this.memo.split("_");
                // Parses the third token when there are at least three: "TAB3_10_5" gives 5.
                // Otherwise the result is 0, and an empty memo gives 1.
                if (array.length >= 3) {
                    return Integer.parseInt(array[2]);
                } else return 0;
            }
        }
    }

    public final static String NEWDATA = "11";
    public final static String MYPUBLISHINDEX = "5"; //我的发布
    public final static String MYINDEX = "6";   //我的
    public final static String MANAGERINDEX = "8";
}
