/*
 * Dialog that shows the popup_window layout across the full width at the bottom of the screen,
 * using the action sheet animation. Layout and window setup run in onCreate, which Dialog calls
 * before the first show, so the constructor only stores the activity.
 */
package com.lanvatia.nflib.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.lanvatia.nflib.R;

/**
 * 底部栏
 */
public class BottomDialog2 extends Dialog implements View.OnClickListener,
        AdapterView.OnItemClickListener{

    private Activity activity;



    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.popup_window);
        configureWindow();
    }

    public BottomDialog2(Activity activity){
        super(activity, R.style.Dialog);
        this.activity = activity;
    }


    /**
     * Bottom gravity with a MATCH_PARENT width pins the dialog as a full-width bar along the
     * bottom edge.
     */
    private void configureWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        // 设置显示和隐藏的动画
        window.setWindowAnimations(R.style.action_sheet_animation);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }


}
