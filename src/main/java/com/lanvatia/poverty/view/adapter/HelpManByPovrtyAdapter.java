/*
 * Shows helper rows with avatar, name and organization, and opens a helper's screen on tap. The
 * holder hides the phone icon when it is created, yet binding still gives it a listener that dials
 * the helper's mobile or, if none is recorded, shows a toast saying there is no phone number.
 * Unlike a single fixed organization, each row passes its own orgname to
 * PovertyNavigator.openHelpMan. A null entry in helpMen leaves its row unbound.
 */
package com.lanvatia.poverty.view.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.nflib.base.ActivityLauncher;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.common.PovertyNavigator;
import com.lanvatia.poverty.model.HelpManBean;

import java.util.List;

//根据扶贫对象获取帮扶人信息

public class HelpManByPovrtyAdapter extends RecyclerView.Adapter {
    private List<HelpManBean> helpMen;
    private Activity activity;

    public HelpManByPovrtyAdapter(Activity activity, List<HelpManBean> helpMen) {
        this.activity = activity;
        this.helpMen = helpMen;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_helpman_bypoverty, parent, false);
        return new PovertyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final HelpManBean helpMan = helpMen.get(position);
        PovertyHolder povertyHolder = (PovertyHolder) holder;
        if (helpMan != null) {
            povertyHolder.nameView.setText(helpMan.name);
            // A listener is set in both branches, so a recycled row never keeps a listener that
            // dials the previous helper's number.
            if (CommonUtils.isEmptyValue(helpMan.mobile)) {
                povertyHolder.phoneView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ToastUtils2.show("暂无帮扶人电话信息");
                    }
                });
            } else {
                povertyHolder.phoneView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityLauncher.dialPhone(activity, helpMan.mobile);
                    }
                });
            }
            // An empty avatar falls back to the default face; otherwise ImageLoader2 loads the URL
            // into the same view.
            if (CommonUtils.isEmptyValue(helpMan.avatar)) {
                povertyHolder.photoView.setImageResource(R.mipmap.default_face_man);
            } else {
                ImageLoader2.loadAvatar(activity, helpMan.avatar, povertyHolder.photoView);
            }
            // A missing organization shows the R.string.noorgname text instead of a blank.
            if (CommonUtils.isEmptyValue(helpMan.orgname)) {
                povertyHolder.orgView.setText(activity.getResources().getText(R.string.noorgname));
            } else {
                povertyHolder.orgView.setText(helpMan.orgname);
            }
            povertyHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        // Only helpers with a mobile open the helper screen; the organization
                        // passed is the helper's own orgname.
                        if (!CommonUtils.isEmptyValue(helpMan.mobile))
                            PovertyNavigator.openHelpMan(activity,  helpMan.mobile,helpMan.name,helpMan.orgname,helpMan.avatar);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return helpMen.size();
    }

    class PovertyHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public ImageView photoView;
        public TextView nameView;
        public TextView orgView;
        public ImageView phoneView;

        public PovertyHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.photoView = (ImageView) itemView.findViewById(R.id.iv_leader_photo);
            this.nameView = (TextView) itemView.findViewById(R.id.tv_name);
            this.orgView = (TextView) itemView.findViewById(R.id.tv_org);
            this.phoneView = (ImageView) itemView.findViewById(R.id.iv_phone);
            // Hidden at creation and never shown again by this adapter, although onBindViewHolder
            // still sets its click listeners.
            this.phoneView.setVisibility(View.GONE);
        }
    }
}
