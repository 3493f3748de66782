/*
 * Fills each town statistics row with the area name, the rule total, the finished count and the
 * finished rate.
 */
package com.lanvatia.commlib.village.view.adapter;

import android.content.Context;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.village.model.TaskFinishStaticsResultModel;
import com.lanvatia.nflib.common.baseadapter.CommonAdapter;
import com.lanvatia.nflib.common.baseadapter.ViewHolder;

import java.util.List;

public class TownTaskStaticsAdapter extends CommonAdapter<TaskFinishStaticsResultModel.TaskFinishStaticsModel>{
    public TownTaskStaticsAdapter(Context context, int layoutId, List<TaskFinishStaticsResultModel.TaskFinishStaticsModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, TaskFinishStaticsResultModel.TaskFinishStaticsModel model, int position) {
        holder.setText2(R.id.tv_name,model.areaname);
        // Counts are turned into text by concatenating an empty string, while finishRate is passed
        // as it is.
        holder.setText2(R.id.tv_total,model.ruleSize+"");
        holder.setText2(R.id.tv_finish,model.finishSize+"");
        // The rate is shown exactly as the model holds it, with no formatting applied here.
        holder.setText2(R.id.tv_finished_percent,model.finishRate);
    }
}
