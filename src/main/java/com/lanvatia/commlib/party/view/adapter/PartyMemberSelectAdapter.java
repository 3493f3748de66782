/*
 * Shows Partymember.ListBean rows, each with an avatar, name, branch name and check box, for
 * multiple selection. The selection lives in selectedMap, keyed by each member's id. Tapping a row
 * toggles its entry, and notifyDataSetChanged redraws the check boxes from the map. selectMembers
 * pre-fills the map, and getSelectedMembers returns its values as a new list in HashMap order
 * rather than list order.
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
import com.lanvatia.commlib.party.model.Partymember;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PartyMemberSelectAdapter extends BaseAdapter {

    private Context context;
    private Map<String, Partymember.ListBean> selectedMap = new HashMap<>();
    private List<Partymember.ListBean> items;

    public PartyMemberSelectAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is kept by reference, and this method does not call notifyDataSetChanged itself.
     */
    public void setItems(List<Partymember.ListBean> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        if (this.items != null)
            return items.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (items != null)
            return items.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PartyMemberHolder holder;
        if (convertView == null) {
            holder = new PartyMemberHolder();
            // The context is cast to Activity for its inflater, so an Activity context is
            // required.
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_party_select, null);
            bindHolder(holder, convertView);
        } else {
            holder = (PartyMemberHolder) convertView.getTag();
        }
        // getItem returns null only when items is null, and then getCount is 0.
        final Partymember.ListBean item = (Partymember.ListBean) getItem(position);

        //显示头像
        if (CommonUtils.isEmptyValue(item.photo)) {
            holder.avatar.setImageResource(R.mipmap.default_face_man);
        } else {
            ImageLoader2.loadUrl(item.photo, context, holder.avatar);
        }

        //计算是否选中
        holder.checkBox.setChecked(selectedMap.containsKey(item.id));

        //显示名字
        holder.name.setText(item.name);
        holder.branchName.setText(item.partyBranchname);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap toggles the entry: an absent id is added and a present one removed.
                // Members sharing an id share one entry.
                if (!selectedMap.containsKey(item.id))
                    selectedMap.put(item.id, item);
                else
                    selectedMap.remove(item.id);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    private void bindHolder(final PartyMemberHolder holder, View convertView) {
        holder.avatar = convertView.findViewById(R.id.img_userface);
        holder.name = convertView.findViewById(R.id.txt_username);
        holder.branchName = convertView.findViewById(R.id.txt_partyBranchname);
        holder.checkBox = convertView.findViewById(R.id.cb_select);
        convertView.setTag(holder);
    }

    public ArrayList<Partymember.ListBean> getSelectedMembers() {
        return new ArrayList<>(selectedMap.values());
    }

    /**
     * Adds to the existing selection without clearing it or refreshing the list; a later bean with
     * the same id replaces an earlier one.
     */
    public void selectMembers(ArrayList<Partymember.ListBean> members) {
        for (Partymember.ListBean bean : members) {
            selectedMap.put(bean.id, bean);
        }
    }

    static class PartyMemberHolder {
        ImageView avatar;
        TextView name;
        TextView branchName;
        CheckBox checkBox;
    }
}
