/*
 * Binds one row of inspection results per town entry, showing its status name, info name and info
 * type. The application time is added to the type text only when buildStatus is non-zero.
 */
package com.lanvatia.commlib.village.view.adapter;

import android.content.Context;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.village.model.AcceptingTownModel;
import com.lanvatia.nflib.common.baseadapter.CommonAdapter;
import com.lanvatia.nflib.common.baseadapter.ViewHolder;
import com.lanvatia.nflib.utils.DateUtils;

import java.util.List;

/**
 * 迎检结果adapter
 */

public class AcceptingResultAdapter extends CommonAdapter<AcceptingTownModel.TownModel> {
    public AcceptingResultAdapter(Context context, int layoutId, List<AcceptingTownModel.TownModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, AcceptingTownModel.TownModel model, int position) {
        holder.setText(R.id.state_tv, model.buildStatusName);
        holder.setText(R.id.info_tv, model.getInfoName());
        // A buildStatus of 0 shows the type alone. Any other value adds the application time, so
        // verifyTime must then hold a number that Long.valueOf can read.
        if (model.buildStatus != 0) {
            holder.setText(R.id.type_tv, model.getInfoType() + "  申请验收时间："
                    + DateUtils.formatDate(Long.valueOf(model.verifyTime)));
        } else {
            holder.setText(R.id.type_tv, model.getInfoType());
        }
    }
}
