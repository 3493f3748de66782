/*
 * Shows the helpers of one organization as rows with name, masked phone number and avatar, and
 * opens a helper's screen on tap. The orgName given to the constructor is the same for every row
 * and is passed to PovertyNavigator.openHelpMan together with each helper's own mobile, name and
 * avatar.
 */
package com.lanvatia.poverty.view.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.common.PovertyNavigator;
import com.lanvatia.poverty.model.HelpManBean;

import java.util.List;

public class HelpManByOrgAdapter extends RecyclerView.Adapter {
    private List<HelpManBean> helpMen;
    private Activity activity;
    private String orgName;

    /**
     * orgName is not per row; every helper opened from this list is passed this one organization
     * name.
     */
    public HelpManByOrgAdapter(Activity activity, List<HelpManBean> helpMen, String orgName) {
        this.activity = activity;
        this.helpMen = helpMen;
        this.orgName = orgName;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_helpman_byorg, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any failure while binding is printed and leaves the row as it was; a null entry also
        // leaves the row unbound.
        try {
            final HelpManBean helpMan = helpMen.get(position);
            ViewHolder itemHolder = (ViewHolder) holder;
            if (helpMan != null) {
                itemHolder.nameView.setText(helpMan.name);
                // Numbers longer than 10 characters keep the first 3 and last 4 characters with
                // four stars between, e.g. 12345678901 becomes 123****8901; shorter or empty
                // values show nothing.
                if (!CommonUtils.isEmptyValue(helpMan.mobile) && helpMan.mobile.length() > 10) {
                    int length = helpMan.mobile.length();
                    itemHolder.phoneView.setText(helpMan.mobile.substring(0, 3) + "****" + helpMan.mobile.substring(length - 4, length));
                } else {
                    itemHolder.phoneView.setText("");
                }
                // Without an avatar URL the default face is set, which also replaces any image a
                // recycled row still held.
                if (!CommonUtils.isEmptyValue(helpMan.avatar)) {
                    ImageLoader2.loadAvatar(activity, helpMan.avatar, itemHolder.photoView);
                } else {
                    itemHolder.photoView.setImageResource(R.mipmap.default_face_man);
                }
                itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Rows without a mobile do nothing on tap, since the helper screen is
                            // opened with the mobile.
                            if (!CommonUtils.isEmptyValue(helpMan.mobile))
                                PovertyNavigator.openHelpMan(activity, helpMan.mobile, helpMan.name, orgName, helpMan.avatar);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView nameView;
        public ImageView photoView;
        public TextView phoneView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameView = (TextView) itemView.findViewById(R.id.tv_leader_name);
            photoView = (ImageView) itemView.findViewById(R.id.iv_leader_photo);
            phoneView = (TextView) itemView.findViewById(R.id.tv_phone);
        }
    }

    @Override
    public int getItemCount() {
        return helpMen.size();
    }
}
