/*
 * Shows service labels in a TagFlowLayout. The constructor hands a holder-owned list to a
 * ServiceLabelAdapter once, and bind refills that list and tells the adapter to redraw.
 */
package com.lanvatia.commlib.common.view.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.view.adapter.ServiceLabelAdapter;
import com.lanvatia.commlib.village.model.ServiceLabelModel;
import com.lanvatia.nflib.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class FlowVH extends RecyclerView.ViewHolder {
    private ServiceLabelAdapter adapter;
    /**
     * The adapter was built with this instance, so bind must change it in place rather than
     * replace it.
     */
    private List<ServiceLabelModel> items = new ArrayList<>();
    private Context context;

    public FlowVH(View itemView, Context context) {
        super(itemView);
        this.context = context;
        TagFlowLayout tagFlowLayout = itemView.findViewById(R.id.tag_flow_layout);
        adapter = new ServiceLabelAdapter(items, context);
        tagFlowLayout.setAdapter(adapter);
    }

    public static FlowVH create(Context context, ViewGroup parent){
        View view = LayoutInflater.from(context).inflate(R.layout.item_flow, parent, false);
        return new FlowVH(view, context);
    }


    /**
     * The list is always cleared first. Null models notify the adapter of the empty list and return early.
     */
    public void bind(List<ServiceLabelModel> models){
        items.clear();
        if(models == null) { adapter.notifyDataChanged(); return; }
        // The caller's elements are copied in, so later changes to the caller's list do not reach
        // the adapter until the next bind.
        items.addAll(models);
        adapter.notifyDataChanged();
    }
}
