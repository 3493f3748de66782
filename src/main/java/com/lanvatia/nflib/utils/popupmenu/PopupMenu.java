/*
 * A focusable popup window that shows MenuItem entries in a ListView through PopupMenuAdapter.
 * When a row is tapped, it passes that row's position and value to an ItemClickListener and then
 * dismisses itself. The constructor builds the whole view: the content layout, a wrap-content
 * size, dismissal on outside touches, the adapter, and a background chosen by style.
 * setItemClickListener must be called before the menu is shown, because the row handler calls the
 * listener without a null check.
 */
package com.lanvatia.nflib.utils.popupmenu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lanvatia.nflib.R;

import java.util.List;

/**
 * 弹出菜单
 */
public class PopupMenu extends PopupWindow {

    /**
     * Any style value other than STYLE_WEIXIN, including unknown ones, gets the default
     * background.
     */
    public static final int STYLE_WEIXIN = 1;
    public static final int STYLE_DEFAULT = 2;

    private List<MenuItem> items;
    private PopupMenuAdapter adapter;
    private ItemClickListener itemClickListener = null;
    private Context context;
    private LayoutInflater inflater;
    private View contentView;

    public interface ItemClickListener {
        void onItemSelected(int index, String value);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public PopupMenu(Context context, List<MenuItem> items, int style) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.nf_pop_window, null, false);

        setContentView(contentView);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setFocusable(true);
        // 设置弹出窗体的背景
        setBackgroundDrawable(new ColorDrawable());
        // Together with the non-null background drawable set above, this lets a touch outside the
        // window dismiss it.
        setOutsideTouchable(true);

        ListView listView = (ListView) contentView.findViewById(R.id.listview);
        // The adapter and the click handler read the same list, so a row position indexes the same
        // MenuItem in both.
        adapter = new PopupMenuAdapter(context, this.items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                itemClickListener.onItemSelected(position, items.get(position).getValue());
                // Dismisses only after the listener has returned.
                PopupMenu.this.dismiss();
            }
        });

        LinearLayout ll_bg = (LinearLayout) contentView.findViewById(R.id.ll_bg);
        switch (style) {
            case STYLE_WEIXIN:
                ll_bg.setBackgroundResource(R.drawable.menu_open_weixin);
                break;
            case STYLE_DEFAULT:
            default:
                ll_bg.setBackgroundResource(R.drawable.menu_open);
                break;
        }


    }


}
