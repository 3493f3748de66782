/*
 * Lays out a row of equal-weight tabs inflated from item_tab, one per title, and keeps them in
 * tabViews. A tap restyles the tabs through selectTab, then passes the matching value and the tab
 * view to the Dispatcher. Selected and normal styling come from four fields that the setters can
 * override. The tab list grows only through addTabs, and the index-based methods look tabs up in
 * it.
 */
package com.lanvatia.nflib.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.utils.Dispatcher;

import java.util.ArrayList;
import java.util.List;

public class TabContainer extends LinearLayout {

    /**
     * The two text fields hold resolved color ints. The two back fields hold resource ids, because
     * selectTab passes them to setBackgroundResource, so the setters must be given the same kind
     * of value.
     */
    private int normalTextColor;
    private int selectorTxtColor;
    private int selectBackColor;
    private int normalBackColor;

    private Dispatcher actionListener;


    /**
     * Tabs in the order they were added, so an index here matches the index in the titles and
     * values lists.
     */
    List<View> tabViews = new ArrayList<>();

    public TabContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initColors();
    }

    public void setActionListener(Dispatcher actionListener) {
        this.actionListener = actionListener;
    }

    public TabContainer(Context context) {
        this(context, null);
    }

    private void initColors() {
        normalTextColor = ContextCompat.getColor(getContext(), R.color.textgray);
        selectorTxtColor = ContextCompat.getColor(getContext(), R.color.nf_orange);
        selectBackColor = R.drawable.tab_line;
        normalBackColor = R.color.ef5gray;
    }

    /**
     * values must have at least as many entries as titles, because each tab reads
     * values.get(index) when clicked. An empty titles list makes tabViews.get(0) throw. A second
     * call appends more tabs and reselects the very first one.
     */
    public void addTabs(List<String> titles, final List<Integer> values) {
        for (int i = 0; i < titles.size(); i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            // Inflated without a parent; the weight-1, zero-width params are supplied on addView.
            final View tab = LayoutInflater.from(getContext()).inflate(R.layout.item_tab, null);
            TextView textView = (TextView) tab.findViewById(R.id.tab_tv);
            textView.setText(titles.get(i));
            addView(tab, layoutParams);
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Restyles the tabs before dispatching, so the listener sees the new selection
                    // already applied.
                    selectTab(view);
                    if (actionListener != null) {
                        actionListener.dispatch(values.get(index), tab);
                    }
                }
            });
            tabViews.add(tab);
        }
        selectTab(tabViews.get(0));
    }

    /**
     * Color and background setters take effect at the next selectTab call; tabs already styled
     * keep their look until then.
     */
    public void setSelectorTxtColor(int selectorTxtColor) {
        this.selectorTxtColor = selectorTxtColor;
    }

    public void setNormalTextColor(int normalTextColor) {
        this.normalTextColor = normalTextColor;
    }

    public void setSelectBackColor(int selectBackColor) {
        this.selectBackColor = selectBackColor;
    }

    public void setNormalBackColor(int normalBackColor) {
        this.normalBackColor = normalBackColor;
    }

    /**
     * Every tab layout must contain a txt_right_icon ImageView; all tabs get the same image.
     */
    public void setTabIcon(int resid) {
        for (int i = 0; i < tabViews.size(); i++) {
            ImageView imageView = (ImageView) tabViews.get(i).findViewById(R.id.txt_right_icon);
            imageView.setImageResource(resid);
        }
    }

    /**
     * A view that is not one of the tabs leaves every tab in the normal style.
     */
    public void selectTab(View view) {
        for (View tab : tabViews) {
            if (view == tab) {
                tab.setBackgroundResource(selectBackColor);
                ((TextView) tab.findViewById(R.id.tab_tv)).setTextColor(selectorTxtColor);
            } else {
                tab.setBackgroundResource(normalBackColor);
                ((TextView) tab.findViewById(R.id.tab_tv)).setTextColor(normalTextColor);

            }
        }
    }

    public void selectTabAt(int index) {
        // Indexes at or beyond the tab count are ignored.
        if (tabViews != null && index < tabViews.size()) {
            View view = tabViews.get(index);
            selectTab(view);
        }
    }

    public void setTabText(int index, String tilte) {
        if (tabViews != null && index < tabViews.size()) {
            View view = tabViews.get(index);
            TextView textView = (TextView) view.findViewById(R.id.tab_tv);
            textView.setText(tilte);
        }
    }
}
