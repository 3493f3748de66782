/*
 * Lists party branches. When the list is empty it shows a single placeholder row from an empty
 * layout. Type 0 is a branch row and type 1 is the placeholder. getItemCount and getItemViewType
 * both derive from the list size, so they agree. A branch row shows the name, avatar, leader and
 * phone, and a tap opens the branch detail page.
 */
package com.lanvatia.commlib.village.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.village.model.PartyList;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.links.PartySchoolUrls;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.List;

public class VillagePartyListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<PartyList.Party> parties;

    public VillagePartyListAdapter(Context context, List<PartyList.Party> parties) {
        this.context = context;
        this.parties = parties;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Type 1 gets the empty layout, and its holder skips the child lookups.
        if(viewType == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.item_village_party_list, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.empty_layout, parent, false);
        }
        return new PartyViewHolder(view,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding is printed, and the row is left as it was.
        try {
            if (getItemViewType(position)==0) {
                PartyViewHolder partyViewHolder = (PartyViewHolder) holder;
                final PartyList.Party party = parties.get(position);
                partyViewHolder.nameText.setText(party.partybranchname);
                ImageLoader2.loadAvatar(context,party.iconapp,partyViewHolder.logoImage);
                // A null leader or mobile shows as an empty value after the label.
                partyViewHolder.leaderText.setText("负责人：" + (party.leader==null?"":party.leader));
                partyViewHolder.telText.setText("电话:" + (party.mobile==null?"":party.mobile));
                partyViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RouteNavigator.openPartyWeb(PartySchoolUrls.branchDetailUrl(party.partybranchid), "");
                    }
                });
            }
        } catch (Exception w) {
            w.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row for the placeholder: size 0 gives 1, and size 4
        // gives 4.
        return parties.size() == 0 ? 1 : parties.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on whether the list is empty, not on the position. With an empty list,
        // position 0 is type 1 and onBindViewHolder binds nothing.
        if (parties.size() == 0) {
            return 1;
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    class PartyViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView logoImage;
        TextView nameText;
        TextView leaderText;
        TextView telText;

        public PartyViewHolder(View itemView,int viewType) {

            super(itemView);
            this.rootView = itemView;
            // For the placeholder the child view fields stay null, and only type-0 binding reads
            // them.
            if(viewType == 0) { // 空视图不查找子控件
                this.logoImage = (ImageView) itemView.findViewById(R.id.iv_party);
                this.nameText = (TextView) itemView.findViewById(R.id.tv_name);
                this.leaderText = (TextView) itemView.findViewById(R.id.tv_leader);
                this.telText = (TextView) itemView.findViewById(R.id.tv_tel);
            }
        }
    }
}
