/*
 * Lists PoorStatisticList rows in one of three groupings chosen in the constructor, and each
 * grouping maps different fields to the name and count text. VILLAGE shows areaName with orgCount,
 * ORG shows orgName with helpCount, and HELPMAN shows name with helpCount as a count of help
 * visits. Row taps are forwarded as positions to an optional ItemClickListener. That listener is
 * read at click time, so the host may set it before or after binding.
 */
package com.lanvatia.poverty.view.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatia.poverty.R;
import com.lanvatia.poverty.model.PoorStatisticList;

import java.util.List;

public class PoorVillageItemAdapter extends RecyclerView.Adapter {
    public enum GroupType{
        VILLAGE,ORG,HELPMAN;
    }
    /**
     * The default is overwritten by the constructor. A null type matches none of the bind
     * branches, so the text views are left as they were.
     */
    private GroupType type = GroupType.VILLAGE;

    Activity activity;
    List<PoorStatisticList> items;
    public PoorVillageItemAdapter(Activity activity, List items,GroupType type) {
        this.activity = activity;
        this.items = items;
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_poor_village,null,false);
        return new Vh(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Vh vh = (Vh) holder;
        // getItemCount already returns 0 for a null list, so this check only guards direct calls.
        if(items!=null){
          PoorStatisticList list =  items.get(position);
            if(list!=null){
                // These are separate ifs, but the type is fixed, so at most one of them runs per
                // bind.
                if(type==GroupType.VILLAGE) {
                    vh.nameView.setText(list.areaName);
                    vh.countView.setText("帮扶单位" + list.orgCount);
                }
                if(type==GroupType.ORG){
                    vh.nameView.setText(list.orgName);
                    vh.countView.setText("帮扶干部:"+list.helpCount);
                }
                if(type==GroupType.HELPMAN){
                    vh.nameView.setText(list.name);
                    vh.countView.setText("帮扶"+list.helpCount+"次");
                }

                // The whole row is clickable, and it reports the position captured at bind time.
                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(itemClickListener!=null){
                            itemClickListener.onItemClick(position);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return items==null?0:items.size();
    }

    public static class Vh extends RecyclerView.ViewHolder{
        public View itemView;
        public TextView nameView;
        public TextView countView;
        public RelativeLayout clickArea;

        public Vh(View view){
            super(view);
            this.itemView = view;
            nameView = (TextView) view.findViewById(R.id.tv_village_name);
            countView = (TextView) view.findViewById(R.id.tv_help_count);
            clickArea = (RelativeLayout) view.findViewById(R.id.rl_onclick);
        }
    }

    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    /**
     * Receives the adapter position of the tapped row. The caller maps it back into its own list.
     */
    public interface ItemClickListener{
        public void onItemClick(int position);
    }
}
