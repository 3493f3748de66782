/*
 * Lists PartyBranchBean branches for single selection under one header row. Position 0 is the
 * header and positions 1 to n map to branches 0 to n-1, so getCount, getItem and getItemViewType
 * all shift by one. The chosen branch is kept in selectedBranch and compared by id. Tapping a row
 * selects it, tapping the selected row clears it, and notifyDataSetChanged redraws every check
 * box. setSelection also seeds a member map keyed by userid, which getSelectedMembers returns as a
 * new list; no row here changes that map.
 */
package com.lanvatia.commlib.party.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.party.model.PartyBranchBean;
import com.lanvatia.commlib.party.model.Partymember;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PartyBranchSelectAdapter extends BaseAdapter {

    private Context context;
    private Map<String, Partymember.ListBean> selectedMembers = new HashMap<>();
    private PartyBranchBean selectedBranch;
    private List<PartyBranchBean> branches;
    /**
     * Cached size of branches, kept in step by setBranches; it is also 0 when the list is null.
     */
    int branchCount;

    public PartyBranchSelectAdapter(Context context) {
        this.context = context;
    }

    public void setBranches(List<PartyBranchBean> branches) {
        this.branches = branches;
        branchCount = 0;
        if (this.branches != null) {
            branchCount = branches.size();
        }
    }

    @Override
    public int getCount() {

        // An empty or null list gives no rows at all, not even the header; 3 branches give 4 rows.
        if (branchCount == 0) {
            return 0;
        }
        return branchCount + 1;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 and positions past the last branch return null; position 1 returns
        // branches.get(0).
        if (position < branchCount + 1 && position > 0) {
            return branches.get(position - 1);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    /**
     * Separate view types let the list recycle header and branch views apart, so a convertView
     * reaching the branch path always carries a BranchHolder tag.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);

        if (type == 1) {

            BranchHolder holder;
            if (convertView == null) {
                // The context is cast to Activity to reach its inflater, so the adapter must be
                // built with an Activity context.
                convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_organnazation_select, null);
                holder = new BranchHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (BranchHolder) convertView.getTag();
            }

            final PartyBranchBean branch = (PartyBranchBean) getItem(position);

            holder.avatar.setImageResource(R.mipmap.party_im_icon);

            if (selectedBranch != null) {
                // Matching is by id with equals, so a different object with the same id still
                // shows as checked.
                holder.checkBox.setChecked(branch.id.equals(selectedBranch.id));
            } else {
                holder.checkBox.setChecked(false);
            }

            //显示支部名
            holder.branchName.setText(branch.name);

            // A new listener is attached on every bind and replaces the old one, so a reused view
            // always acts on the branch it currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedBranch != null && branch.id.equals(selectedBranch.id)) {
                        selectedBranch = null;
                    } else {
                        selectedBranch = branch;
                    }
                    notifyDataSetChanged();
                }
            });
        } else {
            // The header is inflated fresh on every call rather than reused, and the layout's root
            // must be a TextView for the cast below.
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_party_header, null);
            TextView header = (TextView) convertView;
            switch (position) {
                case 0:
                    header.setText("组织");
                    break;
            }
        }
        return convertView;
    }

    public ArrayList<Partymember.ListBean> getSelectedMembers() {
        return new ArrayList<>(selectedMembers.values());
    }

    public PartyBranchBean getSelectedBranch() {
        return selectedBranch;
    }

    /**
     * Members are added to the existing map without clearing it, so repeated calls accumulate, and
     * a later member with the same userid replaces an earlier one. The branch is replaced
     * outright, including by null.
     */
    public void setSelection(ArrayList<Partymember.ListBean> members, PartyBranchBean selectedBranch) {
        if (members != null) {
            for (Partymember.ListBean bean : members) {
                this.selectedMembers.put(bean.userid, bean);
            }
        }
        this.selectedBranch = selectedBranch;
    }

    static class BranchHolder {
        ImageView avatar;
        TextView branchName;
        CheckBox checkBox;

        public BranchHolder(View view) {
            avatar = view.findViewById(R.id.img_userface);
            branchName = view.findViewById(R.id.txt_partyBranchname);
            checkBox = view.findViewById(R.id.cb_select);
        }
    }


    static class BranchSelectMemberHolder {
        ImageView avatar;
        TextView name;
        TextView branchName;
        CheckBox checkBox;

        public BranchSelectMemberHolder(View convertView) {
            avatar = convertView.findViewById(R.id.img_userface);
            name = convertView.findViewById(R.id.txt_username);
            branchName = convertView.findViewById(R.id.txt_partyBranchname);
            checkBox = convertView.findViewById(R.id.cb_select);
        }
    }
}
