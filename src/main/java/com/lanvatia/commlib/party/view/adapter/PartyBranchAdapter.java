/*
 * Backs a single-choice list of party branches: each row shows a fixed default avatar, the branch
 * name and a check box, and tapping a row makes that branch the selection. The choice lives in one
 * field shared by all rows. A tap stores it and calls notifyDataSetChanged, so every visible row
 * redraws its check box against it, and getSelected hands the choice to the caller.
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

import java.util.List;

public class PartyBranchAdapter extends BaseAdapter {
    /**
     * Cast to Activity when rows are inflated, so the adapter must be built with an Activity.
     */
    private Context context;
    private List<PartyBranchBean> branches;
    private PartyBranchBean selected;

    public PartyBranchAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the list as given without notifying; rows change only after notifyDataSetChanged is
     * called.
     */
    public void setBranches(List<PartyBranchBean> branches) {
        this.branches = branches;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row and getItem's null
        // return is not dereferenced there.
        if (branches != null) return branches.size();
        else return 0;
    }

    @Override
    public Object getItem(int i) {
        if (branches != null) {
            return branches.get(i);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        BranchViewHolder branchViewHolder = null;
        if (convertView == null) {
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_organnazation_select, null);
            branchViewHolder = new BranchViewHolder(convertView);
            convertView.setTag(branchViewHolder);
        }
        branchViewHolder = (BranchViewHolder) convertView.getTag();

        final PartyBranchBean branch = (PartyBranchBean) getItem(i);
        branchViewHolder.avatar.setImageResource(R.mipmap.default_face_man);

        // Rows match the selection by id equality, so a different object with the same id still
        // shows as checked. With no selection the box is cleared, which also resets a recycled
        // row.
        if (selected != null) {
            branchViewHolder.checkBox.setChecked(branch.id.equals(selected.id));
        } else {
            branchViewHolder.checkBox.setChecked(false);
        }
        branchViewHolder.nameText.setText(branch.name);
        // The listener is set again on each bind, so a recycled row selects the branch it now
        // shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected = branch;
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    public PartyBranchBean getSelected() {
        return selected;
    }

    static class BranchViewHolder {
        ImageView avatar;
        TextView nameText;
        CheckBox checkBox;

        public BranchViewHolder(View view) {
            this.avatar = (ImageView) view.findViewById(R.id.img_userface);
            this.nameText = (TextView) view.findViewById(R.id.txt_partyBranchname);
            this.checkBox = (CheckBox) view.findViewById(R.id.cb_select);
        }
    }


}
