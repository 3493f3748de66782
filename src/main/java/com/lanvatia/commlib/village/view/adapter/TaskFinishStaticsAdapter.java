/*
 * Fills each statistics row with a rule name, the rule's total size and its finished size.
 */
package com.lanvatia.commlib.village.view.adapter;

import android.content.Context;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.village.model.TaskFinishStaticsResultModel;
import com.lanvatia.nflib.common.baseadapter.CommonAdapter;
import com.lanvatia.nflib.common.baseadapter.ViewHolder;

import java.util.List;

public class TaskFinishStaticsAdapter extends CommonAdapter<TaskFinishStaticsResultModel.TaskFinishStaticsModel>{
    public TaskFinishStaticsAdapter(Context context, int layoutId, List<TaskFinishStaticsResultModel.TaskFinishStaticsModel> datas) {
        super(context, layoutId, datas);
    }
    @Override
    protected void convert(ViewHolder holder, TaskFinishStaticsResultModel.TaskFinishStaticsModel model, int position) {
        holder.setText2(R.id.tv_name,model.ruleName);
        // Both counts are turned into text by concatenating an empty string before reaching
        // setText2.
        holder.setText2(R.id.tv_total,model.ruleSize+"");
        holder.setText2(R.id.tv_finish,model.finishSize+"");
    }
}
