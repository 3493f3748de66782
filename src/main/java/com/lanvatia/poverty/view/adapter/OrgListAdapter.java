/*
 * Shows organizations as rows that carry only a name, one row per element of the list given to the
 * constructor. getView reuses a recycled row through the OrgViewHolder stored in its tag, and it
 * inflates a new row only when no row is offered for reuse.
 */
package com.lanvatia.poverty.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.model.OrgByPovertyVillageList;

import java.util.List;

public class OrgListAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * The list reference is kept as given, and getCount and getView read it on every call, so it
     * must not be null.
     */
    private List<OrgByPovertyVillageList> orgs;

    public OrgListAdapter(Activity activity, List<OrgByPovertyVillageList> orgs) {
        this.activity = activity;
        this.orgs = orgs;
    }

    @Override
    public int getCount() {
        return orgs.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrgViewHolder holder;
        if (convertView == null) {
            // A new row is inflated only when the list view offers none to reuse; its holder is
            // stored in the tag right after.
            convertView = activity.getLayoutInflater().inflate(R.layout.item_org_list, null);
            holder = new OrgViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row brings back the holder stored when it was inflated, so findViewById
            // runs once per row rather than once per bind.
            holder = (OrgViewHolder) convertView.getTag();
        }
        OrgByPovertyVillageList org = orgs.get(position);
        // The text is cleared before the null check, so a null list entry also shows a blank name
        // instead of a recycled one.
        holder.nameText.setText("");
        if (org != null) {
            try {
                // An empty name leaves the text empty, so a recycled view does not keep the
                // previous row's name.
                if (!CommonUtils.isEmptyValue(org.name)) {
                    holder.nameText.setText(org.name);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }

    public static class OrgViewHolder{
        public View itemView;
        public TextView nameText;
        public OrgViewHolder(View itemView) {
            this.itemView = itemView;
            // tv_name is looked up once, when the holder is created, and kept for later binds.
            nameText = (TextView) itemView.findViewById(R.id.tv_name);

        }
    }
}
