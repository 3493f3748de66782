/*
 * Builds a horizontal tab bar inside a given container, with one inflated item per title holding
 * an icon, a label and a hidden red-dot view, and keeps parallel lists of those views by tab
 * index. setup must be called first; the other methods then address tabs by that index. The
 * selected tab can switch to a refresh look (refresh icon and text) driven by the public
 * refreshing flag, and changing tabs resets it.
 */
package com.lanvatia.nflib.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.utils.AnimUtils;
import com.lanvatia.nflib.widget.msgtipsdropview.WaterDrop;

import java.util.LinkedList;

public class TabBarView {
    private LinearLayout container;
    private String[] titles;
    private int[] icons;
    /**
     * These five lists are filled together in buildTabs, so index i in each refers to the same
     * tab.
     */
    private LinkedList<View> tabViews = new LinkedList<>();
    private LinkedList<RelativeLayout> tabLayouts = new LinkedList<>();
    private LinkedList<TextView> tabTexts = new LinkedList<>();
    private LinkedList<ImageView> tabImages = new LinkedList<>();
    private LinkedList<WaterDrop> tabDrops = new LinkedList<>();
    private Context context;
    private int selectedIndex;  //选中tab项
    /**
     * Read by refreshTab; setSelectedTab clears it when the selection changes.
     */
    public boolean refreshing = false;  //当前项是否处于刷新状态
    public boolean dotVisible = false;  //提示红点是否显示

    public TabBarView(Context context) {
        this.context = context;
    }

    /**
     * titles and icons need matching lengths and at least one entry, since buildTabs reads
     * icons[i] for each title and selects tab 0.
     */
    public void setup(String[] titles, int[] icons, LinearLayout container) {
        this.icons = icons;
        this.container = container;
        this.titles = titles;
        buildTabs();
    }

    /**
     * Call after setup, since only tabs that already exist get a listener; the clicked view is the
     * tab's RelativeLayout, so its position in tabLayouts is the index reported.
     */
    public void setOnTabClickListener(final OnTabClickListener listener) {
        for (int i = 0; i < tabLayouts.size(); i++) {
            tabLayouts.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RelativeLayout rv = (RelativeLayout) view.findViewById(R.id.rlayout);
                    listener.onTabSelected(tabLayouts.indexOf(rv));
                }
            });
        }
    }

    /**
     * Order matters: refreshTab acts only on the current selectedIndex, so the old tab gets its
     * title and icon back before selectedIndex moves. Example: going from 0 to 2 restores tab 0,
     * then marks only tab 2 selected.
     */
    public void setSelectedTab(int index) {
        if (index != selectedIndex) {

            refreshing = false;
            refreshTab(selectedIndex);
        }
        this.selectedIndex = index;
        for (int i = 0; i < tabViews.size(); i++) {
            if (i == index) {
                tabImages.get(i).setSelected(true);
                tabTexts.get(i).setSelected(true);
            } else {
                tabImages.get(i).setSelected(false);
                tabTexts.get(i).setSelected(false);
            }
        }
    }

    /**
     * Any index other than the selected one is ignored; with refreshing set it shows the refresh
     * text and icon, otherwise the tab's own title and icon, and both cases play the spin
     * animation.
     */
    public void refreshTab(int index) {
        if (selectedIndex != index) return;
        if (tabTexts != null && tabTexts.size() > 0) {
            if (refreshing) {
                tabTexts.get(index).setText("刷新");
                tabImages.get(index).setImageResource(R.mipmap.index_refresh_tab);
                AnimUtils.spinIn(tabImages.get(index));
            } else {
                tabTexts.get(index).setText(titles[selectedIndex]);
                tabImages.get(index).setImageResource(icons[index]);
                AnimUtils.spinIn(tabImages.get(index));
            }
        }
    }

    private void buildTabs() {
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setBackgroundResource(R.color.white);
        for (int i = 0; i < titles.length; i++) {
            View tab = LayoutInflater.from(context).inflate(R.layout.tab_item_view3, null);
            ImageView image = (ImageView) tab.findViewById(R.id.imageview);
            image.setImageResource(icons[i]);
            TextView text = (TextView) tab.findViewById(R.id.textview);
            text.setText(titles[i]);
            WaterDrop drop = (WaterDrop) tab.findViewById(R.id.drop);
            // The drop view starts disabled; setDropVisible only changes its visibility.
            drop.setEnabled(false);
            RelativeLayout layout_tab = (RelativeLayout) tab.findViewById(R.id.rlayout);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Weight 1 on every tab splits the row width equally.
            params.weight = 1;
            tab.setLayoutParams(params);

            layout.addView(tab);
            tabDrops.add(drop);
            tabViews.add(tab);
            tabLayouts.add(layout_tab);
            tabTexts.add(text);
            tabImages.add(image);
        }
        container.addView(layout);
        // Tab 0 starts selected, matching the initial selectedIndex of 0.
        tabImages.get(0).setSelected(true);
        tabTexts.get(0).setSelected(true);
    }

    /**
     * index must lie within the built tabs; it is not range-checked here.
     */
    public void setDropVisible(int index, boolean isVisible) {
        WaterDrop drop = tabDrops.get(index);
        if (isVisible) {
            drop.setVisibility(View.VISIBLE);
        } else {
            drop.setVisibility(View.GONE);
        }
    }

    /**
     * 按 dotVisible 显示或隐藏该项的提示红点
     */
    public void updateDot(int index) {
        setDropVisible(index, dotVisible);
    }

    /**
     * Indexes outside the built tabs are ignored.
     */
    public void setTabText(int index, String text) {
        if (tabTexts == null || tabTexts.size() == 0 || index>=tabTexts.size()) return;
        TextView textView = tabTexts.get(index);
        if (textView != null)
            textView.setText(text);
    }

    public interface OnTabClickListener {
        public void onTabSelected(int index);
    }
}
