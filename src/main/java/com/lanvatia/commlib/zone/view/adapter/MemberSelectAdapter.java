/*
 * Check-list adapter for picking members. Tapping a row flips isSelect on that row's item and
 * copies the new value to every entry with the same id in vf.list, then redraws. Selection state
 * therefore lives in the item objects themselves and is shared between the two lists.
 */
package com.lanvatia.commlib.zone.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.zone.model.VillageFriend;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.List;

public class MemberSelectAdapter extends BaseAdapter {

    private Context context;
    private List<VillageFriend.ItemBean> items;

    private List<VillageFriend.ItemBean> friendList;

    /**
     * items must be non-null because getCount calls size() on it; vf may be null, in which case
     * only items is updated on a tap.
     */
    public MemberSelectAdapter(Context context, List<VillageFriend.ItemBean> items, VillageFriend vf) {

        this.context = context;
        this.items = items;
        if (vf != null)
            friendList = vf.list;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MemberViewHolder vh = null;
        if (view == null) {
            // A holder is built once per inflated view and reused through the tag.
            view = LayoutInflater.from(context).inflate(R.layout.item_member_select, null);
            vh = new MemberViewHolder(view);
            view.setTag(vh);
        } else {
            vh = (MemberViewHolder) view.getTag();
        }

        VillageFriend.ItemBean itemBean = items.get(i);
        if (CommonUtils.isEmptyValue(itemBean.headimg)) {
            vh.faceImage.setImageResource(R.mipmap.default_face_man);
        } else {
            ImageLoader2.loadUrl(itemBean.headimg, context, vh.faceImage);
        }
        // The check state is re-read from the item on every bind, so recycled rows always show the
        // right state.
        vh.selectBox.setChecked(itemBean.isSelect);
        vh.nameText.setText(itemBean.name);
        // The party line is always hidden in this list.
        vh.partyText.setVisibility(View.GONE);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is toggled first, then every friendList entry with an equal id is set
                // to match; each entry there needs a non-null id for equals to be called.
                itemBean.isSelect = !itemBean.isSelect;
                if (friendList != null) {
                    for (VillageFriend.ItemBean temp : friendList) {
                        if (temp.id.equals(itemBean.id)) {
                            temp.isSelect = itemBean.isSelect;
                        }
                    }
                }
                // Redraws all rows so the checkbox reflects the toggled flag.
                notifyDataSetChanged();
            }
        });


        return view;
    }

    static class MemberViewHolder {
        ImageView faceImage;
        TextView nameText;
        TextView partyText;
        CheckBox selectBox;

        public MemberViewHolder(View view) {
            faceImage = (ImageView) view.findViewById(R.id.img_userface);
            nameText = (TextView) view.findViewById(R.id.txt_username);
            partyText = (TextView) view.findViewById(R.id.txt_partyBranchname);
            selectBox = (CheckBox) view.findViewById(R.id.cb_select);
        }
    }
}
