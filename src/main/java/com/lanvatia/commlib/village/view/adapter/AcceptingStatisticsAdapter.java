/*
 * Binds one statistics row per region, showing its name, its area and inspection counts, and a
 * total with a percentage. The showPercent flag chooses which total and percentage the row uses.
 */
package com.lanvatia.commlib.village.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.village.model.AcceptingStatisticsModel;
import com.lanvatia.nflib.common.baseadapter.CommonAdapter;
import com.lanvatia.nflib.common.baseadapter.ViewHolder;

import java.util.List;

/**
 * 迎检查询
 */

public class AcceptingStatisticsAdapter extends CommonAdapter<AcceptingStatisticsModel.StatisticsModel> {

    /**
     * Defaults to false, which gives the population view. Set it before the rows are bound,
     * because it is read only in convert.
     */
    private boolean showPercent;

    public AcceptingStatisticsAdapter(Context context, int layoutId, List<AcceptingStatisticsModel.StatisticsModel> datas) {
        super(context, layoutId, datas);
    }

    public void setShowPercent(boolean showPercent) {
        this.showPercent = showPercent;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(ViewHolder holder, final AcceptingStatisticsModel.StatisticsModel model, int position) {
        holder.setText(R.id.name_tv, model.regionname);
        TextView totalTv = (TextView) holder.findView(R.id.total_tv);
        // Counts are joined to "" so that they reach the views as text.
        holder.setText(R.id.district_tv, "" + model.areaCheckCount);

        holder.setText(R.id.accepting_tv, "" + model.checkCount);

        TextView finishTv = (TextView) holder.findView(R.id.finish_tv);

        // In percent mode, the total is xinxinsheCount and the finish column is hidden, even
        // though its text is still set. Otherwise, the total is the population and
        // populationPercent is shown.
        if (showPercent) {
            finishTv.setVisibility(View.GONE);
            totalTv.setText("" +model.xinxinsheCount);
            finishTv.setText(model.percent + "%");
        } else {
            finishTv.setVisibility(View.VISIBLE);
            totalTv.setText("" + model.population);
            finishTv.setText(model.populationPercent + "%");
        }
    }
}
