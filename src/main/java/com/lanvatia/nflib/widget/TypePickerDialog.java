/*
 * Bottom-sheet list picker for ZiDian entries. The constructor builds the window with no title,
 * full screen width, bottom gravity and a slide animation. setTypeData then supplies the title and
 * data and creates the adapter and layout manager for the RecyclerView. Scrolling to the end
 * notifies OnScrollToBottomListener, and refreshAdapter redraws the list after the data changes.
 * On commit, the entry at the adapter's selected position is passed to OnTypeSelectedListener.
 */
package com.lanvatia.nflib.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.ScreenUtils2;
import com.lanvatia.nflib.view.adapter.RvTypeSlectAdapter;

/**
 * 功能：下拉列表
 */

public class TypePickerDialog extends Dialog implements View.OnClickListener {

    public TextView cancelButton;
    public TextView commitButton;
    public TextView titleView;
    String title;
    ZiDian data;
    RvTypeSlectAdapter adapter;
    RecyclerView recyclerView;
    Context context;
    OnTypeSelectedListener listener;
    OnScrollToBottomListener scrollListener;

    public interface OnTypeSelectedListener {
        void onTypeSelected(ZiDian.ResultBean resultBean);
    }

    public interface OnScrollToBottomListener {
        void onScrolledToBottom();
    }

    public void setOnTypeSelectedListener(OnTypeSelectedListener listener) {
        this.listener = listener;
    }

    public void setOnScrollToBottomListener(OnScrollToBottomListener listener) {
        this.scrollListener = listener;
    }

    public TypePickerDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_type_pickerlayout);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        commitButton = (TextView) findViewById(R.id.tv_commit);
        titleView = (TextView) findViewById(R.id.tv_pickertitle);
        recyclerView = (RecyclerView) findViewById(R.id.rv_Type);
        cancelButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        //获取window对象,这样可以设置dialog的位置和其他属性
        Window dialogWindow = this.getWindow();
        //设置对话框位置
        dialogWindow.setGravity(Gravity.BOTTOM);
        //设置宽高
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = ScreenUtils2.getScreenWidth(context);
        dialogWindow.setAttributes(layoutParams);
        setCanceledOnTouchOutside(true);//设置点击对话框外部消失
        dialogWindow.setWindowAnimations(R.style.action_sheet_animation);
    }

    /**
     * Must be called before commit is pressed, since it creates the adapter and sets the data that
     * onClick reads.
     */
    public void setTypeData(String title, ZiDian data) {
        this.title = title;
        this.data = data;
        titleView.setText(this.title);
        // Each call builds a new adapter and layout manager from the given data.
        setupRecyclerView();
    }

    /**
     * Does nothing until setTypeData has created an adapter.
     */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void setupRecyclerView() {
        adapter = new RvTypeSlectAdapter(data, context);
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // onScrolled runs on every scroll step, so the bottom callback can fire repeatedly
                // while the list stays at its end.
                if (isAtBottom() && scrollListener != null) {
                    scrollListener.onScrolledToBottom();
                }
            }
        });
    }

    /**
     * RecyclerView 是否向下滑动到底部
     */
    public boolean isAtBottom() {
        if (recyclerView == null) {
            return false;
        } else {
            //RecyclerView已经被展开的高度
            int recyclerExtent = recyclerView.computeVerticalScrollExtent();
            //RecyclerView可滑动的范围
            int recyclerRange = recyclerView.computeVerticalScrollRange();
            //RecyclerView竖直方向偏移量
            int recyclerOffset = recyclerView.computeVerticalScrollOffset();

            // The visible extent plus the offset reaches the full range at the end. For example,
            // extent 600, offset 1400 and range 2000 gives 2000 >= 2000, which is true; offset
            // 1300 gives 1900, which is false.
            return recyclerExtent + recyclerOffset >= recyclerRange;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            this.dismiss();
        } else if (id == R.id.tv_commit) {
            // The dialog is dismissed before the listener runs, so the callback sees it already
            // closed.
            this.dismiss();
            // The listener is called only when the selected position is not 100 and the data has a
            // result list.
            if (adapter.getSelectedPosition() != 100 && data.result != null) {
                // Any exception from the list lookup or the listener, such as an out-of-range
                // position or an unset listener, is printed and swallowed. The dialog then stays
                // closed and no callback is made.
                try {
                    listener.onTypeSelected(data.result.get(adapter.getSelectedPosition()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
