/*
 * Lists point records for auditing, with a mode fixed at construction. Mode 0 uses the wait-audit
 * layout with pass and no-pass buttons, and modes 1 and 2 use the pass-or-not layout with a score
 * field. The records arrive later through setIntegrals and may be null, which gives an empty list.
 * getView inflates a row by mode, binds its views through initHolder, fills the avatar, names and
 * rule, shows the score in mode 1 and hides it in mode 2. Clicks send mode 0 to the native audit
 * screens and the other modes to a web detail page.
 */
package com.lanvatia.commlib.party.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.party.model.IntegralsBean;
import com.lanvatia.commlib.party.navigation.PartyNavigator;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.links.PartySchoolUrls;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.List;

/**
 * 文件：com.lanvatia.commlib.party.view.adapter.IntegralAdapter
 */

public class IntegralAdapter extends BaseAdapter {

    private Context context;
    private int mode;

    private List<IntegralsBean.IntegralBean> integrals;

    /**
     * The context must be an Activity, because getView casts it to get the layout inflater.
     */
    public IntegralAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    /**
     * Stores the reference only, so the caller must refresh the adapter for new data to appear.
     */
    public void setIntegrals(List<IntegralsBean.IntegralBean> integrals) {
        this.integrals = integrals;
    }

    @Override
    public int getCount() {
        if (integrals != null) {
            return integrals.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (integrals != null) {
            return integrals.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IntegralViewHolder holder;
        // The layout depends on mode: 0 inflates item_wait_audit, while 1 and 2 share
        // item_audit_pass_or_not. initHolder then tags the row so the else branch can read the
        // holder back on reuse.
        if (convertView == null) {
            holder = new IntegralViewHolder();
            if (mode == 0) {
                convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_wait_audit, null);
            } else if (mode == 1 || mode == 2) {
                convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_audit_pass_or_not, null);
            }
            initHolder(holder, convertView);
        } else {
            holder = (IntegralViewHolder) convertView.getTag();
        }
        // getItem is reached only when the count is non-zero, so integrals is set here and the
        // cast matches setIntegrals' element type.
        final IntegralsBean.IntegralBean item = (IntegralsBean.IntegralBean) getItem(position);
        if (CommonUtils.isEmptyValue(item.headimg)) {
            holder.avatar.setImageResource(R.mipmap.default_face_man);
        } else {
            ImageLoader2.loadAvatar(context, item.headimg, holder.avatar);
        }
        holder.username.setText(item.username);
        holder.branchName.setText(item.partyBranchname);
        holder.ruleName.setText(item.ruleName);

        if (mode == 2) {
            holder.integral.setVisibility(View.INVISIBLE);
        } else if (mode == 1) {
            // If parsing fails, aDouble stays 0 and the second branch runs. There valueOf throws
            // again and the text becomes "0", so "abc" shows as "0". A negative score such as "-5"
            // is shown unchanged and its colour is not set here. A score of "3" shows as "+3" in
            // red.
            Double aDouble = 0d;
            try {
                aDouble = Double.parseDouble(item.doublescore);
            } catch (Exception e) {
                e.printStackTrace();

            }
            if (aDouble < 0) {
                holder.integral.setText(item.doublescore);
            } else {
                try {
                    if (Double.valueOf(item.doublescore) < 0) {
                        holder.integral.setText(item.doublescore);
                        holder.integral.setTextColor(context.getResources().getColor(R.color.Green));
                    } else {
                        holder.integral.setText("+" + item.doublescore);
                        holder.integral.setTextColor(context.getResources().getColor(R.color.red));
                    }
                } catch (Exception e) {
                    holder.integral.setText("0");
                    e.printStackTrace();
                }
            }

        }

        //通过 / 不通过 点击事件
        if (mode == 0) {
            // Listeners are reattached on every bind so that a recycled row acts on the record it
            // now shows. The final item captured here is that record.
            holder.noPassButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PartyNavigator.openIntegralAudit(context, item, 2);
                }
            });
            holder.passButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PartyNavigator.openIntegralAudit(context, item, 1);
                }
            });
        }
        //ITEM点击事件
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode is read when the row is tapped, but it never changes after construction.
                // For modes other than 0, the web page URL is built from the item id.
                if (mode == 0) {
                    PartyNavigator.openIntegralAuditDetail(context, item);
                } else {
                    RouteNavigator.openWebUrl(PartySchoolUrls.xianxiaDetailUrl(item.id), "审核详情");
                }
            }
        });
        return convertView;
    }

    /**
     * Fills only the views that the mode's layout contains: the buttons for mode 0 and the score
     * for modes 1 and 2. The other fields stay null, so getView touches the buttons only in mode 0
     * and the score only in modes 1 and 2.
     */
    private void initHolder(IntegralViewHolder holder, View convertView) {
        if (mode == 0) {
            holder.passButton = (TextView) convertView.findViewById(R.id.txt_pass);
            holder.noPassButton = (TextView) convertView.findViewById(R.id.txt_nopass);
        } else if (mode == 1 || mode == 2) {
            holder.integral = (TextView) convertView.findViewById(R.id.txt_integral);
        }
        holder.avatar = (ImageView) convertView.findViewById(R.id.img_userface);
        holder.username = (TextView) convertView.findViewById(R.id.txt_username);
        holder.branchName = (TextView) convertView.findViewById(R.id.txt_partyBranchname);
        holder.ruleName = (TextView) convertView.findViewById(R.id.txt_integral_source);
        // This tag is the only place getView gets the holder back from when a row is recycled.
        convertView.setTag(holder);
    }

    static class IntegralViewHolder {
        ImageView avatar;
        TextView username;
        TextView branchName;
        TextView ruleName;
        TextView passButton;
        TextView noPassButton;
        TextView integral;
    }
}
