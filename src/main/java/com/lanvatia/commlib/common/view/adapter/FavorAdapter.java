/*
 * Builds the rows of a gift-money list from FavorDetailed records, showing a colored oval, an
 * occasion label and the amount for each. Rows are inflated fresh in getView from an Activity's
 * inflater, so the context passed in must be an Activity.
 */
package com.lanvatia.commlib.common.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.FavorDetailed;

import java.util.List;

/**
 * 随份子列表
 *
 */

public class FavorAdapter extends BaseAdapter {
    private Context context;
    private List<FavorDetailed> favors;
    private int index;

    /**
     * The list is kept by reference and must not be null, since getCount calls size on it
     * directly.
     */
    public FavorAdapter(Context context, List<FavorDetailed> favors) {
        this.context = context;
        this.favors = favors;
    }

    @Override
    public int getCount() {
        return favors.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the passed view is not reused, so nothing from a
        // previous item can carry over. The cast requires the context to be an Activity.
        view = ((Activity) context).getLayoutInflater().inflate(R.layout.item_favor_list, null);
        TextView tv_oval = (TextView) view.findViewById(R.id.oval);
        TextView tv_name = (TextView) view.findViewById(R.id.name);
        TextView tv_money = (TextView) view.findViewById(R.id.money);
        FavorDetailed favor = favors.get(i);
        // Type "1" colors the amount orange. Any other value, including null, colors it blue.
        if ("1".equals(favor.type)){
            tv_money.setTextColor(ContextCompat.getColor(context,R.color.nf_orange));
        }else {
            tv_money.setTextColor(ContextCompat.getColor(context,R.color.c_4A90E2));
        }
        // Occasion codes 1 to 8 pick the oval drawable and label, and codes 7 and 8 share the same
        // drawable. Any other code keeps the defaults of the freshly inflated layout.
        switch (favor.favortype) {
            case 1:
                tv_oval.setBackgroundResource(R.drawable.favor_oval1);
                tv_name.setText("婚宴");
                break;
            case 2:
                tv_oval.setBackgroundResource(R.drawable.favor_oval2);
                tv_name.setText("白事");
                break;
            case 3:
                tv_oval.setBackgroundResource(R.drawable.favor_oval3);
                tv_name.setText("寿宴");
                break;
            case 4:
                tv_oval.setBackgroundResource(R.drawable.favor_oval4);
                tv_name.setText("满月");
                break;
            case 5:
                tv_oval.setBackgroundResource(R.drawable.favor_oval5);
                tv_name.setText("乔迁");
                break;
            case 6:
                tv_oval.setBackgroundResource(R.drawable.favor_oval6);
                tv_name.setText("升学");
                break;
            case 7:
                tv_oval.setBackgroundResource(R.drawable.favor_oval7);
                tv_name.setText("其他");
                break;
            case 8:
                tv_oval.setBackgroundResource(R.drawable.favor_oval7);
                tv_name.setText("节日");
                break;
        }
        tv_money.setText(String.valueOf(favor.money));
        return view;
    }
}
