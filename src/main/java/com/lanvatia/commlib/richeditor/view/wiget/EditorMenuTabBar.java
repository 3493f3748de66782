/*
 * Builds a horizontal row of image buttons, one per EditorMenuBean, and appends that row to a
 * caller-supplied LinearLayout. The View itself only holds state and is not attached anywhere by
 * this code. Buttons are kept in menu order in a list and indexed by menuType in a map, so
 * getViewByType can find one later. setOnTabClickListener wires only the buttons that already
 * exist, so it has to follow setMenuItems. Each click toggles the bean's selection flag and
 * forwards to the listener unless the tabs are disabled with setClickbale.
 */
package com.lanvatia.commlib.richeditor.view.wiget;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.richeditor.model.EditorMenuBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 内容编辑菜单栏
 */

public class EditorMenuTabBar extends View {

    private Context context;
    private ArrayList<EditorMenuBean> menuBeans;
    private int count;
    /**
     * This gate is checked inside each click handler instead of disabling the buttons, so touches
     * still arrive but are ignored while it is false.
     */
    private boolean tabsClickable = true;
    /**
     * Holds buttons in menu order, so index i in a click handler matches menuBeans.get(i).
     */
    private ArrayList<ImageButton> buttons = new ArrayList<>();
    /**
     * Keyed by menuType. If two beans share a type, the later button replaces the earlier one.
     */
    private HashMap<Integer, View> viewsByType = new HashMap<>();
    private LinearLayout container;

    public void setClickbale(boolean flag) {
        tabsClickable = flag;
    }

    public EditorMenuTabBar(Context context) {
        super(context);
        this.context = context;
    }

    public EditorMenuTabBar(Context context, int itemCount) {
        super(context);
        this.context = context;
        // setMenuItems overwrites this count with the list size.
        count = itemCount;
    }

    /**
     * The raw list is stored unchecked, so every element must be an EditorMenuBean or buildMenu
     * throws ClassCastException. The type map is replaced on each call, and a new row is appended
     * to linearLayout.
     */
    public void setMenuItems(ArrayList menuItems,LinearLayout linearLayout) {
        this.menuBeans = menuItems;
        viewsByType = new HashMap<>();
        container = linearLayout;
        count = menuItems.size();
        buildMenu();
    }

    private void buildMenu() {
        int screenWidth = getScreenWidth(context);
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(linearLayoutParams);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < count; i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.medule_view_editor_item, null);
            ImageButton imageButton = (ImageButton) view.findViewById(R.id.imagebutton);
            imageButton.setImageResource(menuBeans.get(i).photoRes);
            // The item is inflated with a null root and so has no layout params. addView assigns
            // default ones, which is why it runs before getLayoutParams is copied.
            linearLayout.addView(view);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(view.getLayoutParams());
            // The screen width is split evenly, and the padding shrinks as items are added. For
            // example, 1080 px over 4 items gives each item 270 px wide with 270/4 = 67 px padding
            // on every side.
            lp.width = screenWidth / count;
            lp.height = (int) getResources().getDimension(R.dimen.dim110);
            int padding = lp.width / count;
            imageButton.setPadding(padding, padding, padding, padding);
            view.setLayoutParams(lp);
            viewsByType.put(menuBeans.get(i).menuType, imageButton);
            buttons.add(imageButton);
        }
        container.addView(linearLayout);
    }

    public View getViewByType(int menuType) {
        return viewsByType.get(menuType);
    }

    /**
     * Only buttons built before this call get the listener. index is captured per iteration so
     * each handler reads its own bean.
     */
    public void setOnTabClickListener(final OnTabClickListener listener) {
        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                final int index = i;
                ImageButton imageButton = buttons.get(i);
                imageButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (tabsClickable) {
                            EditorMenuBean editorMenuBean = menuBeans.get(index);
                            // If the bean is marked not clickable, the button stops taking further
                            // clicks after this one.
                            view.setClickable(editorMenuBean.isClickble);
                            // The selection flag is flipped before the listener runs, so the
                            // listener sees the new state.
                            editorMenuBean.isSelectble = !editorMenuBean.isSelectble;
                            view.setSelected(editorMenuBean.isSelectble);
                            listener.onTabClick(buttons, view, menuBeans.get(index));
                        }
                    }
                });
            }
        }
    }

    /**
     * context must be an Activity or the cast throws ClassCastException.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        //获得该Activiyt的DisplayMetrics对象
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }


    /**
     * 点击tag接口
     */
    public interface OnTabClickListener {

        void onTabClick(ArrayList<ImageButton> buttons, View tabView, EditorMenuBean editorMenuBean);
    }

}
