/*
 * Turns service label models into tags for a FlowLayout, each a freshly inflated text view showing
 * the label name on a background color.
 */
package com.lanvatia.commlib.common.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.village.model.ServiceLabelModel;
import com.lanvatia.nflib.common.AppKeys;
import com.lanvatia.nflib.widget.flowlayout.FlowLayout;
import com.lanvatia.nflib.widget.flowlayout.FlowTagAdapter;

import java.util.List;

public class ServiceLabelAdapter extends FlowTagAdapter<ServiceLabelModel> {
    private Context context;

    public ServiceLabelAdapter(List<ServiceLabelModel> list, Context context) {
        super(list);
        this.context = context;
    }

    @Override
    public View getView(FlowLayout flowLayout, int position, ServiceLabelModel mServiceLabelModel) {

        View view = View.inflate(context, R.layout.item_service_item, null);
        TextView textView = (TextView) view.findViewById(R.id.name_tv);
        textView.setText(mServiceLabelModel.lableName);
        // Colors cycle through AppKeys.backgroundColors by position, so with 5 colors position 7
        // takes index 2. Each entry must be a string that Color.parseColor accepts, or it throws
        // IllegalArgumentException.
        textView.setBackgroundColor(Color.parseColor(AppKeys.backgroundColors[position%AppKeys.backgroundColors.length]));
        return view;
    }
}
