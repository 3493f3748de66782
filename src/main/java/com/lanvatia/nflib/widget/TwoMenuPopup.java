/*
 * Shows a popup that fills its parent over a dark translucent background, with a menu of one or
 * two text items, each with an icon. The constructor inflates the layout, applies the mode, fills
 * texts and icons, and installs a touch handler that closes the popup when a touch is released
 * below the menu block. Both items share one click listener set through setOnMenuClickListener.
 */
package com.lanvatia.nflib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.utils.ImageLoader2;

public class TwoMenuPopup extends PopupWindow {

    private View rootView;
    private TextView menu1Text;
    private TextView menu2Text;
    private View separatorView;
    private View lineView;
    private ImageView icon1;
    private ImageView icon2;

    /**
     * In one-menu mode the first item, its icon and the line are hidden; the second item always
     * stays.
     */
    public static final int MODE_TWO_MENUS = 1;//显示两个菜单
    public static final int MODE_ONE_MENU = 0;//显示一个菜单

    public TwoMenuPopup(Context context, String menu1, String menu2, int iconRes1, int iconRes2) {
        // Defaults to showing both menus.
        this(context, menu1, menu2, iconRes1, iconRes2, MODE_TWO_MENUS);
    }

    public TwoMenuPopup(Context context, String menu1, String menu2, int iconRes1, int iconRes2, int mode) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.edit_dialog, null);
        menu1Text = rootView.findViewById(R.id.txt_menu1);
        menu2Text = rootView.findViewById(R.id.txt_menu2);
        separatorView = rootView.findViewById(R.id.view);
        lineView = rootView.findViewById(R.id.line_view);
        icon1 = rootView.findViewById(R.id.iv_menu1);
        icon2 = rootView.findViewById(R.id.iv_menu2);
        // Applied before the texts are set; visibility and text are independent, so the first
        // item's text is still filled even when hidden.
        setMenuMode(mode);
        menu1Text.setText(menu1);
        menu2Text.setText(menu2);
        ImageLoader2.loadResId(iconRes1, context, icon1);
        ImageLoader2.loadResId(iconRes2, context, icon2);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);
        // Returning true consumes every touch the root receives; only ACTION_UP below the bottom
        // of the menu block dismisses, e.g. with that bottom at 400 px a release at y = 650 closes
        // the popup and one at y = 300 does not.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int height = rootView.findViewById(R.id.llayout_menu).getBottom();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y > height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    /**
     * The same listener serves both items, so it must tell them apart by the clicked view's id.
     */
    public void setOnMenuClickListener(View.OnClickListener listener) {
        menu1Text.setOnClickListener(listener);
        menu2Text.setOnClickListener(listener);
    }

    /**
     * Only hides; passing false leaves the separator as it is and does not show it again.
     */
    public void hideSeparator(boolean isHide) {
        if (isHide) {
            separatorView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置菜单显示的模式
     *
     * @param menuMode 显示一个或两个菜单
     */
    public void setMenuMode(int menuMode) {
        // Any value other than MODE_ONE_MENU shows both menus.
        if (menuMode == MODE_ONE_MENU) {
            menu1Text.setVisibility(View.GONE);
            icon1.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        } else {
            menu1Text.setVisibility(View.VISIBLE);
            icon1.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
        }
    }
}
