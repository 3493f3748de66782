/*
 * A full-width popup offering the current year and the two before it, read from Calendar once at
 * construction. Each row reports its year to the YearSelectListener, if one is set, and then
 * dismisses the popup. Because it is focusable and touchable outside, a tap outside also closes
 * it.
 */
package com.lanvatia.nflib.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatia.nflib.R;

import java.util.Calendar;

public class YearPopupWindow extends PopupWindow {
    Context context;
    private Animation showAnimation; //显示动画
    private Animation hideAnimation; //隐藏动画
    private int currentYear;
    public RelativeLayout currentYearRow;
    public RelativeLayout lastYearRow;
    public RelativeLayout previousYearRow;
    public View contentView;
    YearSelectListener yearListener;
    int yearOffset;

    public YearPopupWindow(Context mContext) {
        // currentYear is fixed here, so a popup kept alive into a new year still offers the old
        // range.
        currentYear = Calendar.getInstance().get(Calendar.YEAR);
        this.context = mContext;
        initViews(View.inflate(mContext,
                R.layout.pop_active_year, null));
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);//设置PopupWindow可获得焦点
        this.setOutsideTouchable(true);//设置非PopupWindow区域可触摸
    }

    private void initViews(View popContentView) {
        TextView mTvCurrent = (TextView) popContentView.findViewById(R.id.tv_current);
        TextView mTvLast = (TextView) popContentView.findViewById(R.id.tv_last);
        TextView mTvPrevious = (TextView) popContentView.findViewById(R.id.tv_previous);
        // The labels use the same currentYear as the click handlers. For year Y, the rows read Y,
        // Y−1 and Y−2 followed by 年度, and each reports that number.
        mTvCurrent.setText(currentYear + "年度");
        mTvLast.setText((currentYear - 1) + "年度");
        mTvPrevious.setText((currentYear - 2) + "年度");
        // Whatever these ids are called, the first row is bound to currentYear, the second to one
        // year back and the third to two years back.
        currentYearRow = (RelativeLayout) popContentView.findViewById(R.id.rl_2017);
        lastYearRow = (RelativeLayout) popContentView.findViewById(R.id.rl_2016);
        previousYearRow = (RelativeLayout) popContentView.findViewById(R.id.rl_2015);
        this.setContentView(popContentView);
        currentYearRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (yearListener != null)
                    yearListener.onYearSelected(currentYear);
                YearPopupWindow.this.dismiss();
            }
        });
        lastYearRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (yearListener != null)
                    yearListener.onYearSelected(currentYear - 1);
                YearPopupWindow.this.dismiss();
            }
        });
        previousYearRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (yearListener != null)
                    yearListener.onYearSelected(currentYear - 2);
                YearPopupWindow.this.dismiss();
            }
        });
    }


    public void setYearListener(YearSelectListener listener) {
        this.yearListener = listener;
    }


    public interface YearSelectListener {
        void onYearSelected(int year);
    }
}
