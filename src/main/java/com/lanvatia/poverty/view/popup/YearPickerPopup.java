/*
 * Popup, 40% of the screen tall, that shows a given list of year entries in a vertical
 * RecyclerView. Selection handling lives in the adapter, and setOnYearSelectedListener forwards
 * the caller's listener to it.
 */
package com.lanvatia.poverty.view.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.ScreenUtils2;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.view.adapter.PovertyYearWindowAdapter;

import java.util.List;

/**
 * 年份选择
 */

public class YearPickerPopup extends PopupWindow {

    private RecyclerView recyclerView;
    private PovertyYearWindowAdapter adapter;
    Context context;
    int selectedPosition;
    private List<ZiDian.ResultBean> years;

    public YearPickerPopup(Context context,List<ZiDian.ResultBean> years) {
        this.context = context;
        this.years = years;
        View view = View.inflate(this.context, R.layout.pop_poverty_year, null);
        initView(view);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        // Example: on a screen 1920 px tall the height is (int) 768.0 = 768 px.
        setHeight((int)(ScreenUtils2.getScreenHeight(this.context)*0.4));
        // An empty drawable gives the window a background, which on older platform versions is
        // what lets setOutsideTouchable dismiss it on outside touches.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        update();
    }

    private void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.lv_data);
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        setContentView(view);
        // Built after setContentView from the years passed to the constructor.
        adapter = new PovertyYearWindowAdapter(context, years);
        recyclerView.setAdapter(adapter);
    }

    public void setOnYearSelectedListener(PovertyYearWindowAdapter.OnYearSelectListener listener) {
        // The listener is stored on the adapter rather than here, and the adapter exists from
        // construction on.
        adapter.setSelectListener(listener);
    }
}
