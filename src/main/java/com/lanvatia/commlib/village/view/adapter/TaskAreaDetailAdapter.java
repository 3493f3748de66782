/*
 * Fills each statistics row with a region name, its population as the total and its finished
 * count.
 */
package com.lanvatia.commlib.village.view.adapter;

import android.content.Context;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.village.model.AcceptingStatisticsModel;
import com.lanvatia.nflib.common.baseadapter.CommonAdapter;
import com.lanvatia.nflib.common.baseadapter.ViewHolder;

import java.util.List;

public class TaskAreaDetailAdapter extends CommonAdapter<AcceptingStatisticsModel.StatisticsModel> {
    public TaskAreaDetailAdapter(Context context, int layoutId, List<AcceptingStatisticsModel.StatisticsModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, AcceptingStatisticsModel.StatisticsModel model, int position) {
        holder.setText2(R.id.tv_name,model.regionname);
        // Numbers are concatenated with an empty string so setText2 receives text, e.g. a
        // population of 120 becomes "120".
        holder.setText2(R.id.tv_total,model.population+"");
        holder.setText2(R.id.tv_finish,model.finishsize+"");
    }
}
