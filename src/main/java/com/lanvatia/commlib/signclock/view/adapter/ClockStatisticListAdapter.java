/*
 * Plain RecyclerView adapter listing people with their attendance result for one group and date.
 * An empty item list yields a single empty-state row. The view type depends on list size, not
 * position: 99 with a count of 1 when empty, 98 with items.size() otherwise. Each row shows an
 * avatar, a nickname, a result tag and a description that depends on item.type. Tapping a row
 * opens that person's statistics through ItemRouter with groupId and the begin date.
 */
package com.lanvatia.commlib.signclock.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.signclock.model.ClockTypeListBean;
import com.lanvatia.commlib.widget.viewholder.NFViewHolder;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;

import java.util.List;

/**
 * 的打卡列表
 */
public class ClockStatisticListAdapter extends RecyclerView.Adapter {

    Context context;
    List<ClockTypeListBean> items;
    /**
     * The empty view's state is passed through unchanged, so -1 is used unless setEmptyIcon is
     * called.
     */
    private int emptyIcon = -1;
    /**
     * Public so callers can set it directly. It is applied only when non-empty.
     */
    public String emptyText = "";
    private String groupId;
    private String clockDate;
    private NFEmptyView.OnEmptyClickListener emptyClickListener;

    public ClockStatisticListAdapter(Context context, List<ClockTypeListBean> items, String begin, String groupId) {
        this.context = context;
        this.items = items;
        this.groupId = groupId;
        this.clockDate = begin;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // 98 inflates a person row; any other type gets an NFEmptyView holder.
        if (viewType == 98) {
            View view = LayoutInflater.from(context).inflate(R.layout.module_item_manage_statiticlist, null, false);
            return new ListHolder(view);
        } else {
            NFEmptyView view = new NFEmptyView(context);
            return new NFViewHolder.NfEmptyRvVholder(view);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // For example, size 0 gives count 1 and type 99 at position 0; size 3 gives type 98 at
        // positions 0 to 2.
        switch (items.size()) {
            case 0:
                return 99;
            default:
                return 98;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Recomputed with the same rule as onCreateViewHolder, so each cast matches the holder
        // that was created.
        int type = getItemViewType(position);
        switch (type) {
            case 98:
                bindListHolder((ListHolder) holder, position);
                break;
            case 99:
                bindEmptyHolder((NFViewHolder.NfEmptyRvVholder) holder, position);
                break;
        }
    }

    public void setEmptyIcon(int icon) {
        this.emptyIcon = icon;
    }

    public void setEmptyClickListener(NFEmptyView.OnEmptyClickListener listener) {
        this.emptyClickListener = listener;
    }

    private void bindEmptyHolder(NFViewHolder.NfEmptyRvVholder holder, int position) {
        holder.emptyView.setVisibility(View.VISIBLE);
        if (!CommonUtils.isEmptyValue(emptyText)) {
            holder.emptyView.setEmprtyText(emptyText);
        }
        holder.emptyView.setState(emptyIcon);
        if (emptyClickListener != null) {
            holder.emptyView.setEmptyOnclickListner(emptyClickListener);
        }
    }

    private void bindListHolder(final ListHolder holder, int position) {
        final ClockTypeListBean item = items.get(position);
        // Only the first image in headimg is used; otherwise the default face resource is shown.
        if (item.headimg != null && item.headimg.size() > 0) {
            ImageLoader2.loadAvatar(context, item.headimg.get(0), holder.photo);
        } else {
            holder.photo.setImageResource(R.mipmap.default_face_man);
        }
        if (CommonUtils.isEmptyValue(item.nickname)) {
            holder.nameText.setText("");
        } else {
            holder.nameText.setText(item.nickname);
        }
        // "1" shows the blue qualified tag, "2" the orange unqualified tag, and anything else
        // clears the text.
        if ("1".equals(item.clockResult)) {
            holder.typeText.setTextColor(context.getResources().getColor(R.color.blue_2E8EFF));
            holder.typeText.setText("合格");
        } else if ("2".equals(item.clockResult)) {
            holder.typeText.setTextColor(context.getResources().getColor(R.color.nf_orange));
            holder.typeText.setText("不合格");
        } else {
            holder.typeText.setText("");
        }
        // Cleared first because holders are recycled and some types set no description.
        holder.descText.setText("");
        // Type 1 overrides the result tag with the missing count: 2 gives "缺卡2次", and 0 clears it.
        if (item.type == 1) {
            if (item.missingCount != 0) {
                holder.typeText.setText("缺卡" + item.missingCount + "次");
            } else {
                holder.typeText.setText("");
            }
            if (!CommonUtils.isEmptyValue(item.unitName)) {
                holder.descText.setText(item.unitName);
            }
        } else if (item.type == 2 || item.type == 3) {
            // For example, outDay "20" and workHour "160" give "出勤:  20天 工作时长:  160小时". Empty
            // values are shown as 0.
            StringBuilder s = new StringBuilder();
            s.append("出勤:  ");
            if (!CommonUtils.isEmptyValue(item.outDay)) {
                s.append(item.outDay).append("天");
            } else {
                s.append("0天");
            }
            s.append(" 工作时长:  ");
            if (!CommonUtils.isEmptyValue(item.workHour)) {
                s.append(item.workHour).append("小时");
            } else {
                s.append("0小时");
            }
            holder.descText.setText(s.toString());
        }
        // A new listener is set on every bind so it captures this row's item. head falls back to
        // "" when there is no image.
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String head = "";
                if (item.headimg != null && item.headimg.size() > 0) {
                    head = item.headimg.get(0);
                }
                ItemRouter.openClockStatisticPublic(context, groupId, clockDate, item.userid, item.nickname, head);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Uses the same size rule as getItemViewType, so the empty state counts as one row.
        switch (items.size()) {
            case 0:
                return 1;
            default:
                return items.size();
        }
    }

    public static class ListHolder extends RecyclerView.ViewHolder {

        public View rowView;
        public TextView nameText, typeText, descText;
        public RoundedImageView photo;

        public ListHolder(View view) {
            super(view);
            rowView = view;
            photo = (RoundedImageView) view.findViewById(R.id.riv_photo);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            descText = (TextView) view.findViewById(R.id.tv_dec);
            typeText = (TextView) view.findViewById(R.id.tv_type);
        }
    }
}
