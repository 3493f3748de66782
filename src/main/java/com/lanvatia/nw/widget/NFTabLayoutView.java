/*
 * Builds a strip of tabs from a list of title strings and keeps track of which tab is highlighted.
 * loadTitles copies the titles, then addTabViews inflates one view_tab per title and stores each
 * tab's TextView and underline view in parallel lists. Each tab carries its own index as its tag.
 * A tap goes through onClick, which repaints every tab through setSelectIndex and then reports the
 * index to the OnTabSelectListener. After a load, the first tab starts highlighted.
 */
package com.lanvatia.nw.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatia.nw.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航布局
 */
public class NFTabLayoutView extends LinearLayout implements View.OnClickListener {
    private List<String> titles = new ArrayList<>();
    /**
     * Entry i of titleViews and of lineViews belongs to the tab built from titles[i]. addTabViews
     * appends to both lists together so the indexes stay aligned.
     */
    private List<TextView> titleViews = new ArrayList<>();
    private List<View> lineViews = new ArrayList<>();

    public NFTabLayoutView(Context context) {
        this(context, null);
    }

    public NFTabLayoutView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NFTabLayoutView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private OnTabSelectListener tabSelectListener;

    public void setNFTabLayoutClickListener(OnTabSelectListener listener) {
        tabSelectListener = listener;
    }

    public void setTitles(List<String> textList) {
        loadTitles(textList, 0);
    }

    public void loadTitles(List<String> textList, int currentPosition) {
        this.titles.clear();
        // The caller's list is copied into titles, so later changes to textList don't reach the
        // tabs that are already built.
        this.titles.addAll(textList);
        addTabViews();
    }

    public List<String> getTitles() {
        // Returns the internal list itself rather than a copy, and editing it does not rebuild any
        // tab views.
        return this.titles;
    }

    /**
     * 设置选中项
     */
    public void setSelectIndex(int selectedIndex) {
        // Walks every built tab. The tab at selectedIndex gets black59 text and a visible
        // underline, and all other tabs get mygray text and a GONE underline. An index outside
        // 0..size-1 leaves no tab highlighted; for example, -1 greys out all of them.
        for (int i = 0; i < titleViews.size(); i++) {
            if (i == selectedIndex) {
                titleViews.get(i).setTextColor(getContext().getResources().getColor(R.color.black59));
                lineViews.get(i).setVisibility(VISIBLE);
            } else {
                titleViews.get(i).setTextColor(getContext().getResources().getColor(R.color.mygray));
                lineViews.get(i).setVisibility(GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The tag was set to the tab's Integer index in addTabViews, and the cast unboxes it. The
        // highlight is updated before the listener runs, so the listener already sees the new
        // selection.
        int selectedIndex = (int) v.getTag();
        setSelectIndex(selectedIndex);
        if (tabSelectListener != null) {
            tabSelectListener.onTabSelected(selectedIndex);
        }
    }

    private void addTabViews() {
        for (int i = 0; i < titles.size(); i++) {
            String text = titles.get(i);
            // attachToRoot is false, so inflate returns the tab view itself with layout params
            // generated by this layout. addView at the end of the loop attaches it.
            View tabView = LayoutInflater.from(getContext()).inflate(R.layout.view_tab, this, false);
            tabView.setTag(i);
            tabView.setOnClickListener(this);
            TextView textView = (TextView) tabView.findViewById(R.id.title_tv);
            textView.setText(text);
            titleViews.add(textView);
            View lineView = tabView.findViewById(R.id.line_view);
            // Tab 0 is styled as selected, which gives the same result as calling
            // setSelectIndex(0) once all tabs exist.
            if (i == 0) {
                titleViews.get(i).setTextColor(getContext().getResources().getColor(R.color.black59));
                lineView.setVisibility(VISIBLE);
            } else {
                titleViews.get(i).setTextColor(getContext().getResources().getColor(R.color.mygray));
                lineView.setVisibility(GONE);
            }
            lineViews.add(lineView);
            addView(tabView);
        }
    }

    public interface OnTabSelectListener {
        void onTabSelected(int postion);
    }


}
