/*
 * A titled grid that turns a ConfigMenu into ItemBean entries and shows them through a new
 * ManageGridAdapter. setGridData rebuilds the shared items list, shows the title only when the
 * parent entry has a non-empty name, and binds a fresh adapter on each call. Item clicks go to
 * whatever listener setGridOnItemClick installs on the inner grid.
 */
package com.lanvatia.commlib.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.ConfigMenu;
import com.lanvatia.commlib.common.view.adapter.ManageGridAdapter;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.widget.HomeGridView;

import java.util.ArrayList;
import java.util.List;

public class MenuGridView extends LinearLayout {
    private TextView titleView;
    private HomeGridView gridView;
    private ManageGridAdapter adapter;
    private List<ItemBean> items;
    private Context context;

    public MenuGridView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public MenuGridView(Context context) {
        this(context, null);
    }

    private void initViews() {
        inflate(getContext(), R.layout.work_gridview, this);
        titleView = findViewById(R.id.txt_title_widget);
        gridView = findViewById(R.id.grid_title_widget);
    }

    private void bindAdapter() {
        // A new adapter on every bind makes the grid draw from the list as it is now; the true
        // flag is passed through as is.
        adapter = new ManageGridAdapter(context, items, true);
        gridView.setAdapter(adapter);
    }

    public void setGridData(ConfigMenu configMenu) {
        // The list is cleared and reused rather than replaced, so any earlier adapter still holds
        // the same list object.
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }

        // configMenu and its list must be non-null; an empty list gives an empty grid.
        for (ConfigMenu.ListBean itemBean : configMenu.list) {
            ItemBean item = new ItemBean();
            item.setCode(itemBean.code);
            // Only the first icon is used; a null or empty icon list leaves the item without one.
            if (itemBean.icon != null && itemBean.icon.size() > 0) {
                item.setIcStr(itemBean.icon.get(0));
            }
            item.setName(itemBean.name);
            items.add(item);
        }

        if (configMenu.parentBean != null && !TextUtils.isEmpty(configMenu.parentBean.name)) {
            setTitleText(configMenu.parentBean.name);
            titleView.setVisibility(VISIBLE);
        } else {
            titleView.setVisibility(GONE);
        }

        bindAdapter();
    }

    public void setGridOnItemClick(AdapterView.OnItemClickListener onItemClickListener) {
        gridView.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Also makes the title visible, so calling it after setGridData shows a title that setGridData
     * had hidden.
     */
    public void setTitleText(String text) {
        titleView.setText(text);
        titleView.setVisibility(VISIBLE);
    }
}
