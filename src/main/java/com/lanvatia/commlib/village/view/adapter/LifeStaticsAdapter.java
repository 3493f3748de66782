/*
 * Fills rows of a statistics list with an area name, an uploaded count, a total and a completion
 * percentage computed from the two counts. The list arrives through setLifes after construction,
 * and until then the adapter reports zero rows. Each row's views are looked up once by bindViews
 * and kept in a holder stored in the view's tag, so recycled rows skip the lookups.
 */
package com.lanvatia.commlib.village.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.village.model.LifeBeans;

import java.util.List;

/**
 * 民生统计
 */
public class LifeStaticsAdapter extends BaseAdapter {

    /**
     * Must be an Activity, because getView casts it to reach the layout inflater; any other
     * Context type fails with a ClassCastException on the first inflation.
     */
    private Context context;

    public LifeStaticsAdapter(Context context) {
        this.context = context;
    }

    private List<LifeBeans.LifeBean> lifes;

    /**
     * Only swaps the list reference and does not notify observers, so an attached list view won't
     * redraw until notifyDataSetChanged is called.
     */
    public void setLifes(List<LifeBeans.LifeBean> lifes) {
        this.lifes = lifes;
    }

    @Override
    public int getCount() {
        if (lifes != null) {
            return lifes.size();
        }

        return 0;
    }

    @Override
    public Object getItem(int position) {
        // A null list yields null here, but getCount is then 0, so getView is never asked for such
        // a row.
        if (lifes != null) {
            return lifes.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    static class LifeStaticsViewHolder {
        TextView districtView;
        TextView totalView;
        TextView uploadView;
        TextView finishedPercentView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LifeStaticsViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new LifeStaticsViewHolder();
            convertView = view = ((Activity) context).getLayoutInflater().inflate(R.layout.item_life_statics, null);
            bindViews(holder, view);
        } else {
            holder = (LifeStaticsViewHolder) convertView.getTag();
            view = convertView;
        }
        LifeBeans.LifeBean life = (LifeBeans.LifeBean) getItem(position);
        holder.districtView.setText(life.areaname);
        holder.uploadView.setText("" + life.lifecount);
        // The zero check avoids an integer division by zero; such rows show a total of 0 and the
        // fixed not-submitted text instead of a percentage.
        if (life.regioncount != 0) {
            holder.totalView.setText("" + life.regioncount);
            // Multiplying before dividing keeps the integer result useful: lifecount 7 and
            // regioncount 9 give 700 / 9 = 77, shown as "77%", whereas 7 / 9 * 100 would give 0.
            holder.finishedPercentView.setText(life.lifecount * 100 / life.regioncount + "%");
        } else {
            holder.totalView.setText("" + 0);
            holder.finishedPercentView.setText("未提交");
        }
        return view;
    }

    private void bindViews(LifeStaticsViewHolder holder, View view) {
        holder.districtView = (TextView) view.findViewById(R.id.tv_district);
        holder.totalView = (TextView) view.findViewById(R.id.tv_total);
        holder.uploadView = (TextView) view.findViewById(R.id.tv_upload);
        holder.finishedPercentView = (TextView) view.findViewById(R.id.tv_finished_percent);

        // Storing the holder in the tag is what lets the reuse branch of getView recover it.
        view.setTag(holder);
    }
}
