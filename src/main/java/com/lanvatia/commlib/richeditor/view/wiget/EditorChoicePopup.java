/*
 * Builds a small popup that offers two choices, image or text, from an inflated layout. It reports
 * the pick as the string "img" or "txt" through the callback given to setChoiceListener. The
 * constructor inflates the layout, wires both rows and enables outside-touch dismissal. showBelow
 * and showAbove measure the content and center it horizontally on the anchor before showing it.
 */
package com.lanvatia.commlib.richeditor.view.wiget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.richeditor.utils.StringResultCallback;

/**
 * 编辑器选择弹框
 */

public class EditorChoicePopup extends PopupWindow {
    Context context;
    View contentView;

    public LinearLayout addImgLayout;
    public LinearLayout addTxtLayout;
    private StringResultCallback choiceListener;

    public EditorChoicePopup(Context context) {
        super(context);
        this.context = context;
        contentView =  LayoutInflater.from(this.context).inflate(R.layout.pop_edit_choice,null);
        addImgLayout = (LinearLayout) contentView.findViewById(R.id.ll_add_img);
        addTxtLayout = (LinearLayout) contentView.findViewById(R.id.ll_add_txt);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background is set alongside setOutsideTouchable because PopupWindow depends
        // on having a background to dismiss on outside touches on some platform versions.
        setBackgroundDrawable(new BitmapDrawable());//设置一个背景图片
        //设置可以获取焦点
        setTouchable(true);
        setFocusable(true);
        //设置允许在外点击消失
        setOutsideTouchable(true);
        this.setContentView(contentView);
        bindClicks();
    }

    /**
     * Each handler dismisses the popup before notifying the listener, so the listener runs with
     * the popup already closed. With no listener set, the choice is dropped.
     */
    private void bindClicks() {
        addImgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (choiceListener != null){
                    choiceListener.onResult("img");
                }
            }
        });

        addTxtLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (choiceListener != null){
                    choiceListener.onResult("txt");
                }
            }
        });

    }

    public void showBelow(View anchor){
        // measure(0,0) passes UNSPECIFIED specs, so the content reports its natural size even
        // before it has been shown. Without this, the measured width would be 0 on the first show.
        contentView.measure(0,0);
        int measuredWidth = this.contentView.getMeasuredWidth();
        int offsetX = -measuredWidth;
        int offsetY = 0;
        // The anchor must already be laid out, or its measured width is 0 and the popup shifts
        // left. Example: content 200 px wide and anchor 100 px wide gives xoff = -100 + 50 = -50,
        // which lines up both centers.
        int width = anchor.getMeasuredWidth();
        showAsDropDown(anchor,offsetX/2 + width/2,offsetY);
    }

    public void showAbove(View anchor){
        contentView.measure(0,0);
        int measuredWidth = this.contentView.getMeasuredWidth();
        int measuredHeight = this.contentView.getMeasuredHeight();
        int offsetX = -measuredWidth;
        int offsetY = -measuredHeight;
        int width = anchor.getMeasuredWidth();
        int height = anchor.getMeasuredHeight();
        // showAsDropDown starts at the anchor's bottom edge, so subtracting the anchor height
        // reaches its top, and subtracting the content height places the popup above it. For
        // example, 80 px of content over a 40 px anchor gives yoff = -120.
        showAsDropDown(anchor,offsetX/2 + width/2,offsetY-height);
    }

    public void setChoiceListener(StringResultCallback choiceListener) {
        this.choiceListener = choiceListener;
    }
}
