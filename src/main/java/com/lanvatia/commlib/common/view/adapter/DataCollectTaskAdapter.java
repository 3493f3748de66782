/*
 * Binds collection content items into CommonAdapter rows: a title plus a status label whose text,
 * color and right-side icon depend on the item's finish flag.
 */
package com.lanvatia.commlib.common.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.CollectContentModel;
import com.lanvatia.nflib.common.baseadapter.CommonAdapter;
import com.lanvatia.nflib.common.baseadapter.ViewHolder;

import java.util.List;

public class DataCollectTaskAdapter extends CommonAdapter<CollectContentModel.ContentModel> {

    public DataCollectTaskAdapter(Context context, int layoutId, List items) {
        super(context, layoutId, items);
    }

    @Override
    protected void convert(ViewHolder holder, CollectContentModel.ContentModel s, int position) {
        holder.setText2(R.id.title_tv, s.title);

        TextView recordTv = (TextView) holder.findView(R.id.record_tv);
        // Both branches set text, color and drawable, so a reused row never keeps the other state.
        // setBounds is required because setCompoundDrawables draws with the bounds already set on
        // the drawable; here they are sized to the drawable's minimum width and height.
        if (s.finish) {
            recordTv.setText("录入完毕");

            Drawable dra = context.getResources().getDrawable(R.mipmap.ic_person_collect);
            dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
            recordTv.setCompoundDrawables(null, null, dra, null);
            recordTv.setTextColor(context.getResources().getColor(R.color.nf_orange));
        } else {
            recordTv.setText("点击录入");
            recordTv.setTextColor(Color.BLACK);
            Drawable dra = context.getResources().getDrawable(R.mipmap.right_im_jiantou);
            dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
            recordTv.setCompoundDrawables(null, null, dra, null);
        }
    }

}
