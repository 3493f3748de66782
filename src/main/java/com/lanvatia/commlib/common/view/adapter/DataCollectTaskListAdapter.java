/*
 * Shows each data collection form with its name, a completion label, an action label and an
 * animated progress bubble, all driven by the form's percent value.
 */
package com.lanvatia.commlib.common.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.DataCollectTaskModel;
import com.lanvatia.nflib.common.baseadapter.CommonAdapter;
import com.lanvatia.nflib.common.baseadapter.ViewHolder;
import com.lanvatia.nflib.widget.BubbleProgressView;

import java.util.List;

public class DataCollectTaskListAdapter extends CommonAdapter<DataCollectTaskModel> {

    public DataCollectTaskListAdapter(Context context, int mLayoutId, List<DataCollectTaskModel> items) {
        super(context, mLayoutId, items);
    }

    @Override
    protected void convert(ViewHolder holder, DataCollectTaskModel s, int position) {
        holder.setText2(R.id.title_tv, s.formName);

        TextView handleTv = (TextView) holder.findView(R.id.action_tv);
        // Only exactly 100 counts as complete; for example, 99 shows the "99%" progress text and
        // the entry action.
        if (s.percent == 100) {
            holder.setText2(R.id.progress_tv, "(录入完毕)");
            handleTv.setText("去查看");
        } else {
            holder.setText2(R.id.progress_tv, "(已经录入" + s.percent + "%)");
            handleTv.setText("去录入");
        }

        BubbleProgressView progressView = (BubbleProgressView) holder.findView(R.id.progress_view);
        // percent is turned into a fraction, so 45 becomes 0.45. The 100f float literal avoids
        // integer division, which would give 0 for anything below 100.
        progressView.setProgressWithAnim(s.percent / 100f);
    }

}
