/*
 * Lists the name of each PoorOrgBean in a row and reports taps to an OnOrgClickListener as the
 * adapter position; the caller maps that index back to its own list. A null list shows no rows.
 */
package com.lanvatia.poverty.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvatia.poverty.R;
import com.lanvatia.poverty.model.PoorOrgBean;

import java.util.List;

public class OrgSelectAdapter extends RecyclerView.Adapter {

    Context context;

    List<PoorOrgBean> orgs;


    private OnOrgClickListener listener;

    /**
     * The raw list is stored as is; each element must be a PoorOrgBean, or the cast in
     * onBindViewHolder fails.
     */
    public OrgSelectAdapter(Context context, List orgs) {
        this.context = context;
        this.orgs = orgs;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ontext_item, null, false);
        VH vh = new VH(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        VH vh = (VH) holder;
        if (orgs == null) {
            return;
        }
        PoorOrgBean bean = orgs.get(position);
        vh.nameView.setText(bean.name);

        vh.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; taps are ignored until one is set.
                if (listener != null) {
                    listener.onOrgClick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return orgs == null ? 0 : orgs.size();
    }

    public void setOnOrgClickListener(OnOrgClickListener l) {
        this.listener = l;
    }

    public static class VH extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView nameView;

        public VH(View itemView) {
            super(itemView);
            rootView = itemView;
            nameView = (TextView) itemView.findViewById(R.id.tv_text);
        }
    }

    public interface OnOrgClickListener {
        void onOrgClick(int index);
    }

}
