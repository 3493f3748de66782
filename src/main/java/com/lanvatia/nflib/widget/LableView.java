/*
 * A category filter bar. A row of three tabs shows up to three consecutive entries of a dictionary
 * result list, and a "more" button slides a grid of all entries down from above by animating the
 * grid container's top padding, with a dimming mask behind it. setData fills both the tabs and the
 * grid adapter. Tab clicks and grid clicks all go through selectTab, which collapses the grid,
 * notifies the OnTabSelectListener, then restyles or refills the tabs. The shared animating flag,
 * driven by the arrow rotation, blocks toggles and selections while a transition runs, and
 * expanded tracks whether the grid is open.
 */
package com.lanvatia.nflib.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.view.adapter.LightItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class LableView extends LinearLayout implements View.OnClickListener {
    public static final int ANIMATION_DURATION = 350;
    private NoScrollGridView gridLable;
    private LinearLayout llMore;
    private View ivArrow;
    private LinearLayout tabContainer;
    private LinearLayout gridContainer;
    UnderLineTextView tabAll, tabItem1, tabItem2;
    private LightItemAdapter classfyAdapter;
    private View bgMengban;
    /**
     * Top padding for the hidden grid; the large negative value shifts the grid content up out of
     * the container. resetGridPadding multiplies it by densityDpi for the initial state, while the
     * collapse animation targets this raw value.
     */
    private int collapsedPadding = -760;
    /**
     * Top padding the layout gave the grid container, captured in resetGridPadding before it is
     * overwritten; the expand animation returns to it.
     */
    private int savedGridPaddingTop;
    /**
     * True while the arrow rotation runs; toggleGrid, selectTab and grid item clicks return early
     * while it is set.
     */
    private boolean animating = false;
    /**
     * Flipped in toggleGrid as soon as the animations start, not when they end, so it always holds
     * the target state.
     */
    public boolean expanded = false;
    private OnClickListener externalClickListener;
    private OnTabSelectListener lableClickListener;
    private int selectedColor, normalColor;
    Context context;

    /**
     * Grid item clicks report selectedTab -1 with isFromGrid true, so selectTab refills the tabs
     * starting at the clicked entry.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (!animating)
                // 点击下拉菜单
                selectTab(-1, position, true, true);
        }
    };
    /**
     * Backing list for both the tabs and the grid; setData replaces its contents in place, and
     * indexOfName and selectTab read positions from it.
     */
    List<ZiDian.ResultBean> resultList = new ArrayList<>();

    public LableView(Context context) {
        this(context, null);
    }

    public LableView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The layout must be inflated into this view before initViews, which looks up the child
        // views by id.
        LayoutInflater.from(context).inflate(R.layout.lay_lable_view, this);
        selectedColor = getResources().getColor(R.color.nf_orange);
        normalColor = getResources().getColor(R.color.black59);
        initViews();
    }

    private void initViews() {
        gridLable = (NoScrollGridView) findViewById(R.id.grid_lable);
        gridContainer = (LinearLayout) findViewById(R.id.ll_grid_container);
        tabContainer = (LinearLayout) findViewById(R.id.tab_container);
        bgMengban = findViewById(R.id.bg_mengban);
        bgMengban.setOnClickListener(this);
        ivArrow = findViewById(R.id.iv_arrow);
        llMore = (LinearLayout) findViewById(R.id.ll_more);
        llMore.setOnClickListener(this);
        initTabs();
        resetGridPadding();
    }

    /**
     * Builds the three tabs in code and adds them to tabContainer with weight 1 each, so each
     * takes a third of the width; one LayoutParams object is shared by all three. tabAll starts
     * selected in the highlight colour, the other two in the normal colour.
     */
    private void initTabs() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        tabAll = (UnderLineTextView) inflater.inflate(R.layout.item_lable_tab, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.weight = 1f;
        tabAll.setGravity(Gravity.CENTER);
        tabAll.setId(R.id.classfy_all);
        tabContainer.addView(tabAll, lp);
        tabAll.setTextColor(selectedColor);
        tabAll.setUnderlineColor(getResources().getColor(R.color.nf_orange));
        tabAll.setOnClickListener(this);
        tabAll.setSelected(true);
        tabAll.setEllipsize(TextUtils.TruncateAt.END);
        tabAll.setMaxLines(1);

        tabItem1 = (UnderLineTextView) inflater.inflate(R.layout.item_lable_tab, null);
        tabItem1.setGravity(Gravity.CENTER);
        tabItem1.setId(R.id.classfy_item1);
        tabItem1.setUnderlineColor(getResources().getColor(R.color.nf_orange));
        tabItem1.setTextColor(normalColor);
        tabItem1.setEllipsize(TextUtils.TruncateAt.END);
        tabContainer.addView(tabItem1, lp);
        tabItem1.setOnClickListener(this);
        tabItem1.setMaxLines(1);
        tabItem2 = (UnderLineTextView) inflater.inflate(R.layout.item_lable_tab, null);
        tabItem2.setGravity(Gravity.CENTER);
        tabItem2.setId(R.id.classfy_item2);
        tabItem2.setUnderlineColor(getResources().getColor(R.color.nf_orange));
        tabItem2.setTextColor(normalColor);
        tabItem2.setMaxLines(1);
        tabItem2.setEllipsize(TextUtils.TruncateAt.END);
        tabContainer.addView(tabItem2, lp);
        tabItem2.setOnClickListener(this);
    }

    /**
     * Puts the grid into its hidden state. It records the current top padding as the open
     * position, then sets a top padding of collapsedPadding times the screen dpi, e.g. -760 × 480
     * = -364800 on a 480 dpi screen, which places the content far above the visible area.
     */
    public void resetGridPadding() {
        gridLable.setVisibility(View.VISIBLE);
        savedGridPaddingTop = gridContainer.getPaddingTop();
        gridContainer.measure(0, 0);
        gridContainer.setPadding(gridContainer.getPaddingLeft(), collapsedPadding * getResources().getDisplayMetrics().densityDpi, gridContainer.getPaddingRight(), gridContainer.getPaddingBottom());
    }

    /**
     * Does not register with the view itself; the listener is only stored and is called from
     * onClick when the more button is tapped while no data is loaded.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        externalClickListener = l;
    }

    /**
     * Creates the adapter and item click listener on first use; otherwise it reattaches the
     * existing adapter to the grid.
     */
    private void showGridAdapter() {
        gridLable.setVisibility(VISIBLE);
        if (classfyAdapter == null) {
            classfyAdapter = new LightItemAdapter(getContext());
            gridLable.setAdapter(classfyAdapter);
            gridLable.setOnItemClickListener(itemClickListener);
        } else
            gridLable.setAdapter(classfyAdapter);
    }

    /**
     * With three or more entries the first three names fill the tabs, and with exactly two the
     * third tab is hidden. With zero or one entry the tab texts stay as they were. The whole list
     * then goes to the grid, and exceptions are printed and swallowed.
     */
    public void setData(List<ZiDian.ResultBean> results) {
        try {
            resultList.clear();
            resultList.addAll(results);
            if (resultList.size() >= 3) {
                tabAll.setText(resultList.get(0).name);
                tabItem1.setText(resultList.get(1).name);
                tabItem1.setVisibility(VISIBLE);
                tabItem2.setText(resultList.get(2).name);
                tabItem2.setVisibility(VISIBLE);
            } else if (resultList.size() == 2) {
                tabAll.setText(resultList.get(0).name);
                tabItem1.setText(resultList.get(1).name);
                tabItem2.setVisibility(GONE);
            }
            setClassfyDatas(resultList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMoreVisible(boolean isMore) {
        if (isMore) {
            llMore.setVisibility(VISIBLE);
        } else {
            llMore.setVisibility(GONE);
            // The view with id line is hidden along with the more button.
            findViewById(R.id.line).setVisibility(GONE);
        }
    }

    private void setClassfyDatas(List<ZiDian.ResultBean> names) {
        gridLable.setVisibility(VISIBLE);
        if (classfyAdapter == null) {
            classfyAdapter = new LightItemAdapter(getContext());
            gridLable.setAdapter(classfyAdapter);
            gridLable.setOnItemClickListener(itemClickListener);
        }
        // Passes resultList itself, the same list the tabs read from.
        classfyAdapter.setItems(names);
    }

    /**
     * Mask visibility changes at once here and again when the padding animation ends.
     */
    public void toggleGrid() {
        if (animating)
            return;
        if (expanded) {
            bgMengban.setVisibility(GONE);
            // expanded is still true at this point, so animateGridPadding treats the slide as
            // hiding and sets the grid GONE when it ends.
            animateGridPadding(gridContainer, savedGridPaddingTop, collapsedPadding, ANIMATION_DURATION, expanded);
        } else {
            bgMengban.setVisibility(VISIBLE);
            animateGridPadding(gridContainer, collapsedPadding, savedGridPaddingTop, ANIMATION_DURATION, expanded);
        }
        expanded = !expanded;
        // The arrow rotation's start and end callbacks are what set and clear animating.
        animateArrow(ivArrow);
    }

    /**
     * Rotates by 180 degrees relative to the current angle, so successive toggles alternate the
     * arrow between up and down.
     */
    private void animateArrow(View view) {
        ViewCompat.animate(view).rotationBy(180).setListener(new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationStart(View view) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(View view) {
                animating = false;
            }

            @Override
            public void onAnimationCancel(View view) {

            }
        }).setDuration(ANIMATION_DURATION).start();
    }

    /**
     * Animates only the top padding from fromV to toV and keeps the other paddings. hiding decides
     * the final state: false leaves the mask visible, and true hides both the mask and the grid.
     */
    private void animateGridPadding(final View view, int fromV, int toV, int duration, final boolean hiding) {
        ValueAnimator animator = ValueAnimator.ofInt(fromV, toV);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setPadding(view.getPaddingLeft(), (Integer) animation.getAnimatedValue(), view.getPaddingRight(), view.getPaddingBottom());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!hiding)
                    bgMengban.setVisibility(VISIBLE);
                else {
                    bgMengban.setVisibility(GONE);
                    gridLable.setVisibility(GONE);
                }
            }
        });
        animator.setDuration(duration).start();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // With no data the external listener is called first; the grid toggles in either case.
        if (i == R.id.ll_more) {
            if (resultList == null || resultList.size() == 0) {
                if (externalClickListener != null)
                    externalClickListener.onClick(view);
            }
            // The adapter is reattached and the grid made visible only when opening, since the
            // last collapse set the grid GONE.
            if (!expanded)
                showGridAdapter();
            toggleGrid();

        } else if (i == R.id.bg_mengban) {
            toggleGrid();

        } else if (i == R.id.classfy_all) {// 切换tab标签或者下拉菜单
            // A tab with empty text is ignored; otherwise its position in resultList is looked up
            // by name.
            if (CommonUtils.isEmptyValue(tabAll.getText().toString())) {
                return;
            }
            selectTab(0, indexOfName(tabAll.getText().toString()), false, true);

        } else if (i == R.id.classfy_item1) {
            if (CommonUtils.isEmptyValue(tabItem1.getText().toString())) {
                return;
            }
            selectTab(1, indexOfName(tabItem1.getText().toString()), false, true);

        } else if (i == R.id.classfy_item2) {
            if (CommonUtils.isEmptyValue(tabItem2.getText().toString())) {
                return;
            }
            selectTab(2, indexOfName(tabItem2.getText().toString()), false, true);

        }
    }

    /**
     * Selects the second tab from code and notifies the listener; unlike a click, it does not
     * check for empty text.
     */
    public void selectTabItem1() {
        selectTab(1, indexOfName(tabItem1.getText().toString()), false, true);
    }

    public void selectTabItem2() {
        selectTab(2, indexOfName(tabItem2.getText().toString()), false, true);
    }

    /**
     * 是否展开
     *
     * @return
     */
    public boolean isExpanded() {
        return expanded;
    }

    /**
     * 折叠下拉菜单
     */
    public void collapseGrid() {
        if (expanded)
            toggleGrid();
    }

    public void setLableClickListener(OnTabSelectListener listener) {
        lableClickListener = listener;
    }

    /**
     * 标签或下拉菜单项被选中时的回调
     */
    public interface OnTabSelectListener {
        void onTabSelected2(int selectedTab, boolean isFromGrid, int gridPosition);
    }


    /**
     * 根据名字,寻找第几项
     *
     * @param name
     * @return
     */
    private int indexOfName(String name) {
        // Returns the first index whose name equals the given one, or 0 when nothing matches or
        // the list is null. E.g. with names [A, B, C], "C" gives 2 and "D" gives 0.
        int re = 0;
        if (resultList == null) {
            return re;
        }
        for (int i = 0; i < resultList.size(); i++) {
            if (name.equals(resultList.get(i).name)) {
                return i;
            }
        }
        return re;
    }

    /**
     * 切换选中的标签或下拉菜单项
     *
     * @param selectedTab    选中的标签下标 (第1个-0, 第2个-1, 第3个-2, 下拉菜单--1)
     * @param position       选中项在列表中的位置
     * @param isFromGrid     是否点的下拉菜单
     * @param notifyListener 是否通知
     */
    public void selectTab(int selectedTab, int position, boolean isFromGrid, boolean notifyListener) {
        if (resultList == null) {
            return;
        }
        try {
            if (animating) { // 动画中, 点了什么都没有作用
                return;
            }

            // An open grid is collapsed first, so any selection also closes the dropdown.
            if (expanded) {
                toggleGrid();
            }
            // The listener receives the original selectedTab (-1 for grid picks) and the
            // resultList position before any tab text or colour changes.
            if (lableClickListener != null && notifyListener) { // 回调 (布局改变前哦!)
                lableClickListener.onTabSelected2(selectedTab, isFromGrid, position);
            }
            // 显示点击切换的样式
            int changeListSize = 0;
            // A grid pick shows the chosen entry and up to two following ones, with the chosen
            // entry in the first tab as selected. E.g. with 5 entries and position 3, tabAll gets
            // entry 3 and tabItem1 gets entry 4, so changeListSize is 2 and tabItem2 becomes
            // INVISIBLE.
            if (isFromGrid) { // 下拉菜单布局
                int size = resultList.size();
                // selectedTab is reused from here on as the index of the tab being filled.
                selectedTab = 0;
                for (int i = position; i < size; i++) {
                    if (selectedTab == 0) {
                        tabAll.setText(resultList.get(i).name);
                        tabAll.setTextColor(selectedColor);
                        tabAll.setSelected(true);
                        ++changeListSize;
                    } else if (selectedTab == 1) {
                        tabItem1.setVisibility(VISIBLE);
                        tabItem1.setText(resultList.get(i).name);
                        tabItem1.setTextColor(normalColor);
                        tabItem1.setSelected(false);
                        ++changeListSize;
                    } else if (selectedTab == 2) {
                        tabItem2.setText(resultList.get(i).name);
                        tabItem2.setVisibility(VISIBLE);
                        tabItem2.setTextColor(normalColor);
                        tabItem2.setSelected(false);
                        ++changeListSize;
                    } else {
                        // 第四个以后,不要了
                        break;
                    }
                    selectedTab++;
                }
                // INVISIBLE rather than GONE keeps the empty tabs' space, so the filled tabs keep
                // their width.
                if (changeListSize == 1) {// 只填了第一个标签
                    tabItem1.setVisibility(View.INVISIBLE);
                    tabItem2.setVisibility(View.INVISIBLE);
                } else if (changeListSize == 2) {// 只填了前两个标签
                    tabItem2.setVisibility(View.INVISIBLE);
                }


            } else { // 点第1行title, 更换样式
                // For a tab click only the text colour and selected state move to the clicked tab;
                // the tab texts are unchanged.
                tabAll.setTextColor(selectedTab == 0 ? selectedColor : normalColor);
                tabAll.setSelected(selectedTab == 0);
                tabItem1.setTextColor(selectedTab == 1 ? selectedColor : normalColor);
                tabItem1.setSelected(selectedTab == 1);
                tabItem2.setTextColor(selectedTab == 2 ? selectedColor : normalColor);
                tabItem2.setSelected(selectedTab == 2);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 当前标签是否空
     *
     * @return
     */
    public boolean isResultEmpty() {
        if (resultList == null) {
            return true;
        }
        return resultList.size() == 0;
    }

}
