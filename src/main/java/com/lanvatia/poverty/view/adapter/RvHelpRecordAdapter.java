/*
 * Shows one row per partnered person in a KqSignBean, titled with the person's name. Each row
 * holds its own 4-column grid backed by an RvHelpRecordItemAdapter built from that person and the
 * numeric typeId. signBean and its partneredlist must be non-null, since the count reads them
 * directly.
 */
package com.lanvatia.poverty.view.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.model.KqSignBean;

/**
 * 帮扶情况记录 rv
 */
public class RvHelpRecordAdapter extends RecyclerView.Adapter {
    Context context;
    KqSignBean signBean;

    /**
     * Only rows bound after this call use the new type; existing grids keep their adapters until
     * rebound.
     */
    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    private String typeId;

    /**
     * typeId must be a numeric string, since each bind parses it with Integer.valueOf.
     */
    public RvHelpRecordAdapter(Context context, KqSignBean signBean, String typeId) {
        this.context = context;
        this.signBean = signBean;
        this.typeId = typeId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_put_helprecord, parent,
                false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Positions beyond the current partner list leave the row untouched.
        if (position < signBean.partneredlist.size()) {
            KqSignBean.PartneredlistBean bean = signBean.partneredlist.get(position);
            if (!CommonUtils.isEmptyValue(bean.name)) {
                viewHolder.nameText.setText("结对对象:" + bean.name);
            }else {
                // Missing names get a "no name" placeholder after the same "partnered object:"
                // prefix.
                viewHolder.nameText.setText("结对对象:" + "暂无姓名");
            }
            // A new item adapter is created on every bind; a non-numeric typeId throws
            // NumberFormatException here.
            RvHelpRecordItemAdapter adapter = new RvHelpRecordItemAdapter(context,
                    bean, Integer.valueOf(typeId));
            // The person's idcard is passed as the sign address and their name as the remark.
            adapter.setSignAddress(bean.idcard);
            adapter.setRemark(bean.name);
            // Each bind gives the nested grid a fresh 4-column GridLayoutManager before attaching
            // the adapter.
            GridLayoutManager manager = new GridLayoutManager(context, 4);
            viewHolder.recordGrid.setLayoutManager(manager);
            viewHolder.recordGrid.setAdapter(adapter);
        }


    }

    @Override
    public int getItemCount() {
        // One row per partnered person; an empty partneredlist shows nothing.
        return signBean.partneredlist.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public RecyclerView recordGrid;
        public TextView nameText;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameText = itemView.findViewById(R.id.tv_poor_name);
            recordGrid = itemView.findViewById(R.id.rv_list);
        }
    }
}
