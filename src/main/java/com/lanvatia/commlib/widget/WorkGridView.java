/*
 * Wraps a title TextView and a HomeGridView, inflated from work_gridview, into one vertical block.
 * setGridData rebuilds the shared items list from the beans and hands it to a fresh
 * ManageGridAdapter. setGridOnItemClick passes the listener straight to the grid, so the positions
 * it receives are grid positions. setTitleText shows or hides the title row.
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
import com.lanvatia.commlib.common.model.BaseTitleGridBean;
import com.lanvatia.commlib.common.view.adapter.ManageGridAdapter;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.widget.HomeGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 带标题的服务宫格：一行标题，下面是三列的不滚动宫格。宫格的每一格显示一个 BaseTitleGridBean 的图标和名称；
 * 最后一行不满三格时用空白格补齐，所以点击的位置可能超出传入列表的长度。
 */
public class WorkGridView extends LinearLayout {
    private TextView titleView;
    private HomeGridView gridView;
    /**
     * Reused across calls: it is cleared on each setGridData and is the very list given to the
     * adapter.
     */
    private final List<ItemBean> items = new ArrayList<>();

    public WorkGridView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflates into this layout itself, so the title and grid ids are found as its children
        // right after.
        inflate(getContext(), R.layout.work_gridview, this);
        titleView = findViewById(R.id.txt_title_widget);
        gridView = findViewById(R.id.grid_title_widget);
    }

    public WorkGridView(Context context) {
        // Used when the view is built in code, with no XML attributes.
        this(context, null);
    }

    /**
     * Shows the entries in list order. A local icon resource is used when set, otherwise the
     * icon is loaded from iconUrl.
     */
    public void setGridData(List<BaseTitleGridBean> beans) {
        items.clear();
        // A null list clears the grid, since the adapter is still set with the emptied items.
        if (beans != null) {
            for (BaseTitleGridBean bean : beans) {
                ItemBean item = new ItemBean(bean.TitleName, bean.itemscode, bean.icon);
                // An icon of 0 means no local resource, so iconUrl is set as the icon string
                // instead; otherwise iconUrl is ignored.
                if (bean.icon == 0) {
                    item.setIcStr(bean.iconUrl);
                }
                items.add(item);
            }
        }
        // A new adapter each time, since ManageGridAdapter pads the list it is given.
        gridView.setAdapter(new ManageGridAdapter(getContext(), items, true));
    }

    public void setGridOnItemClick(AdapterView.OnItemClickListener onItemClickListener) {
        gridView.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Sets the title; an empty title hides the title row.
     */
    public void setTitleText(String text) {
        titleView.setText(text);
        titleView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
