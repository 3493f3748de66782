/*
 * Renders a list of ConvenientOpration shortcuts as text buttons whose label and background come
 * from each entry. A tap is dispatched on the entry's alias string. Some aliases open user-input,
 * party or web screens using UserSession's convenient area code, several only show a fixed toast
 * string, and unknown aliases do nothing.
 */
package com.lanvatia.commlib.common.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.ConvenientOpration;
import com.lanvatia.commlib.party.navigation.PartyNavigator;
import com.lanvatia.commlib.user.api.UserNavigator;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.PartyActivityUrls;
import com.lanvatia.nflib.utils.ToastUtils;

import java.util.List;

public class ConvenientOprationAdapter extends RecyclerView.Adapter {
    /**
     * Must be non-null, because getItemCount calls size() on it without a check.
     */
    private List<ConvenientOpration> oprationList;
    private Context context;

    public ConvenientOprationAdapter(Context context, List<ConvenientOpration> oprationList) {
        this.oprationList = oprationList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false keeps the row's XML layout params and
        // leaves attaching the view to RecyclerView.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_convenient_opration, parent, false);
        return new OprationHolder(inflate);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        final OprationHolder oprationHolder = (OprationHolder) holder;
        final ConvenientOpration opration = oprationList.get(position);
        oprationHolder.nameText.setText(opration.name);
        oprationHolder.nameText.setBackgroundResource(opration.bg);
        oprationHolder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A switch on a String throws NullPointerException for a null alias, so every
                // entry needs one.
                switch (opration.alias) {
                    case "jifenluru":
                        ToastUtils.show(R.string.party_manager_mechanis);
                        break;
                    case "yonghuluru":
                        UserNavigator.openInputUser(context);
                        break;
                    case "dangyuanrenzheng":
                        // The branch depends on the app's build channel: "android" opens the
                        // integral manager, passing 0 and the area code, and any other channel
                        // opens the party home, passing 0.
                        if ("android".equals(BaseApplication.appChannel)) {
                            RouteNavigator.openIntegralManager(0,UserSession.getConvenientAreaCode());
                        }else{
                            PartyNavigator.openPartyHome(context,0);
                        }
                        break;
                    case "zhutidangri":
                        // The web page is opened with a fixed title label.
                        RouteNavigator.openPartyWeb(PartyActivityUrls.partyAdminListUrl(UserSession.getConvenientAreaCode()), "主题党日");
                        break;
                    case "zuzhichengyuan":
                        ToastUtils.show(R.string.party_manager_mechanis);
                        break;
                    case "jiafenshenhe":
                        ToastUtils.show(R.string.party_manager_mechanis);
                        break;
                    default:
                        break;
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return oprationList.size();
    }

    private class OprationHolder extends RecyclerView.ViewHolder {
        public TextView nameText;

        public OprationHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_content);
        }
    }
}
