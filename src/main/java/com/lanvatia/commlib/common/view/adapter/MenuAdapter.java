/*
 * Shows menu groups as rows, each rendered by a MenuGridView holding that group's entries, and
 * handles taps on those entries. A tap goes to the registered OnMenuSelectListener if one is set;
 * otherwise it goes to PublishMenuHelper and an analytics event is logged. In both cases the
 * entry's code is recorded in a most-recently-used list, stored in AppPrefs as a JSON array.
 */
package com.lanvatia.commlib.common.view.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.lanvatia.commlib.common.model.ConfigMenu;
import com.lanvatia.commlib.common.support.PublishMenuHelper;
import com.lanvatia.commlib.widget.MenuGridView;
import com.lanvatia.nflib.common.AnalyticsEvents;
import com.lanvatia.nflib.utils.AppPrefs;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.List;

public class MenuAdapter extends BaseAdapter {
    /**
     * Upper bound on the codes kept in the commonly_used preference.
     */
    private static final int MAX_RECENT = 6;
    private Activity activity;
    private List<ConfigMenu> menus;
    /**
     * Passed to PublishMenuHelper.handleMenuClick only on the default path, when no listener is
     * set.
     */
    private int menuType = 0;
    private OnMenuSelectListener listener;

    public MenuAdapter(final Activity activity, final List<ConfigMenu> menus, int menuType) {
        this.menus = menus;
        this.menuType = menuType;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return menus.size();
    }

    @Override
    public Object getItem(int position) {
        return menus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new MenuGridView(activity);
        }

        final ConfigMenu menu = menus.get(position);
        // A group with entries fills the grid, which may be a recycled one. A group with a null or
        // empty list gets a new empty MenuGridView, so no entries from a recycled row remain.
        if (menu.list != null && menu.list.size() > 0) {
            ((MenuGridView) convertView).setGridData(menu);
        } else {
            convertView = new MenuGridView(activity);
        }

        ((MenuGridView) convertView).setGridOnItemClick(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This position is the cell within the group's grid and shadows the row position.
                // Cells at or past the end of menu.list, or any cell when it is null, are ignored.
                if (menu.list == null || position >= menu.list.size()) {
                    return;
                }
                ConfigMenu.ListBean m = menu.list.get(position);
                if (listener != null) {
                    listener.onMenuSelect(m);
                } else {
                    PublishMenuHelper.handleMenuClick(activity, m, menuType);
                    AnalyticsEvents.onEventWithName("home_publish_dic", m.name);
                }
                recordCommonlyUsed(m.code);
            }
        });

        return convertView;
    }

    /**
     * Moves the code to the front of the stored list, adding it if it is new and dropping the last
     * code when 6 are already held. For example, stored [a, b, c] with code b gives [b, a, c], and
     * six codes [a, b, c, d, e, f] with new code g give [g, a, b, c, d, e]. An empty or missing
     * preference starts a new array, and the result is written back as JSON.
     */
    private void recordCommonlyUsed(String code) {
        String cus = AppPrefs.getInstance().getCreativeString("commonly_used", "");
        JSONArray codes;
        if (TextUtils.isEmpty(cus)) {
            codes = new JSONArray();
        } else {
            codes = JSON.parseArray(cus);
        }
        if (codes.contains(code)) {
            codes.remove(codes.indexOf(code));
            codes.add(0, code);
        } else {
            if (codes.size() == MAX_RECENT) {
                codes.remove(codes.size() - 1);
            }
            codes.add(0, code);
        }
        AppPrefs.getInstance().setCreativeString("commonly_used", codes.toJSONString());
    }

    /**
     * Setting a listener replaces the default publish handling and analytics, and passing null
     * restores them; the commonly used codes are recorded either way.
     */
    public void setOnMenuSelectListener(OnMenuSelectListener listener) {
        this.listener = listener;
    }

    public interface OnMenuSelectListener {
        void onMenuSelect(ConfigMenu.ListBean menu);
    }
}
