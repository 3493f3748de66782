/*
 * Builds one tag view per dictionary entry for a flow layout. Each tag shows the entry name on a
 * background colour picked from a shared palette by position, with the recommendation label
 * hidden.
 */
package com.lanvatia.commlib.village.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.common.AppKeys;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.widget.flowlayout.FlowLayout;
import com.lanvatia.nflib.widget.flowlayout.TagAdapter;

import java.util.List;

public class FlowTagAdapter extends TagAdapter<ZiDian.ResultBean> {
    private Context context;

    /**
     * Only the two-argument constructor sets the context that getView inflates with.
     */
    public FlowTagAdapter(List<ZiDian.ResultBean> datas) {
        super(datas);
    }

    public FlowTagAdapter(List<ZiDian.ResultBean> datas,Context context){
        super(datas);
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, int pos, ZiDian.ResultBean t) {
        View view = View.inflate(context, R.layout.item_topic, null);
        TextView titleTv = view.findViewById(R.id.title_tv);
        TextView recommandTv = view.findViewById(R.id.recommand_tv);
        titleTv.setText(t.name);
        // The palette cycles by position: with five colours, position 7 uses index 7 % 5 = 2. Each
        // palette entry must be a string Color.parseColor accepts, or it throws
        // IllegalArgumentException.
        titleTv.setBackgroundColor(Color.parseColor(AppKeys.backgroundColors[pos%AppKeys.backgroundColors.length]));
        recommandTv.setVisibility(View.GONE);
        return view;
    }
}
