/*
 * Shows a list of ShunfengBean entries, one card each, under the session user's avatar and
 * nickname, with the entry's type icon, car or seat details, remark, time and addresses. Cards
 * whose status is not 1 are dimmed to 0.4 opacity with the greyed icon; status 1 shows the
 * recommend button and status 0 hides it. A delete mode, switched by setDeleteMode, shows a
 * per-card mark taken from each entry's isDelete flag and forwards taps on the delete area to the
 * delete listener with the position. setData, appendItems, removeItem, getItem and getItems let
 * the caller read and change the list.
 */
package com.lanvatia.commlib.car.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.car.api.CarIntents;
import com.lanvatia.commlib.car.model.ShunfengBean;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewCarReleaseAdapter extends RecyclerView.Adapter {
    Context context;
    List<ShunfengBean.ListBean> items = new ArrayList<>();
    private OnDeleteClickListener deleteListener;
    /**
     * Read on every bind; setDeleteMode does not notify, so cards already bound keep their old
     * state until they are bound again.
     */
    Boolean deleteMode = false;

    public RecyclerViewCarReleaseAdapter(Context context, List<ShunfengBean.ListBean> datas) {
        // Keeps the caller's list object itself, so setData, appendItems and removeItem change
        // that list in place.
        this.items = datas;
        this.context = context;
    }

    public void setDeleteMode(boolean mode) {
        deleteMode = mode;
    }

    public Boolean isDeleteMode() {
        return deleteMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder(((MyReleaseHolder) holder), position);
    }

    public MyReleaseHolder createHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_carmyrelease, null);
        MyReleaseHolder holder = new MyReleaseHolder(view);

        return holder;
    }


    public void bindHolder(final MyReleaseHolder holder, final int position) {

        // Only owner and passenger are handled; any other classify leaves icon and alpha as they
        // were. Status "1" gives full opacity and the normal icon, any other status 0.4 and the
        // _not icon.
        if (items.get(position).classify.equals("owner")) {
            if (items.get(position).status.equals("1")) {
                holder.ivClassify.setImageResource(R.mipmap.carfomman);
                holder.itemView.setAlpha(1.0f);
            } else {
                holder.ivClassify.setImageResource(R.mipmap.carfomman_not);
                holder.itemView.setAlpha(0.4f);
            }
        } else if (items.get(position).classify.equals("passenger")) {
            if (items.get(position).status.equals("1")) {
                holder.ivClassify.setImageResource(R.mipmap.manforcar);
                holder.itemView.setAlpha(1.0f);
            } else {
                holder.itemView.setAlpha(0.4f);
                holder.ivClassify.setImageResource(R.mipmap.manforcar_not);
            }
        }


        // carSeat is appended bare here, e.g. "<plate> <models> <colors> 4"; without a car or
        // colors, a seat of 2 reads "2人乘车".
        if (items.get(position).car != null && items.get(position).car.carColors.length() != 0) {
            StringBuilder builder = new StringBuilder();
            builder.append(items.get(position).car.carPlate).append(" ").append(items.get(position).car.carModels).append(" ").append(items.get(position).car.carColors).append(" ").append(items.get(position).car.carSeat);
            holder.tvCarInfo.setText(builder);
        } else {
            String s = items.get(position).seat + "人乘车";
            holder.tvCarInfo.setText(s);
        }

        // An empty remark hides divider and container and clears the text, so reused holders show
        // no earlier remark.
        if (!CommonUtils.isEmptyValue(items.get(position).remark)) {
            holder.remarkDivider.setVisibility(View.VISIBLE);
            holder.remarkContainer.setVisibility(View.VISIBLE);
            holder.tvRemark.setText(items.get(position).remark);
        } else {
            holder.remarkDivider.setVisibility(View.GONE);
            holder.remarkContainer.setVisibility(View.GONE);
            holder.tvRemark.setText("");
        }

        holder.tvTime.setText(DateUtils.formatTime(DateUtils.parseTime(items.get(position).startedTime)));
        holder.tvStartAddress.setText(items.get(position).startedAddress);
        holder.tvEndAddress.setText(items.get(position).finishedAddress);
        // The listener is set only for status "1" and status "0" hides the button; any other
        // status leaves visibility and listener as the holder last had them.
        if (items.get(position).status.equals("1")) {
            holder.tvRecommend.setVisibility(View.VISIBLE);
            holder.tvRecommend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the earlier sticky ListBean event before posting this entry, then
                    // calls CarIntents.openRecomRoad with its id and 0.
                    EventBusUtils.removeStickyEvent(ShunfengBean.ListBean.class);
                    EventBusUtils.postStickyEvent(items.get(position));
                    CarIntents.openRecomRoad(context, items.get(position).id, 0);
                }
            });
        }
        if (items.get(position).status.equals("0")) {
            holder.tvRecommend.setVisibility(View.GONE);
        }


        // The bind-time position and the card view go to the delete listener, which is looked up
        // at tap time so it may be set after binding.
        if (deleteMode) {
            holder.deleteContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteListener != null) {
                        deleteListener.onDeleteClick(holder.itemView, position);
                    }
                }
            });
            holder.ivDelete.setVisibility(View.VISIBLE);
            if (items.get(position).isDelete) {
                holder.ivDelete.setImageResource(R.mipmap.icon_cardeletyes);
            } else {
                holder.ivDelete.setImageResource(R.mipmap.icon_cardeletno);

            }
        } else {
            holder.ivDelete.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<ShunfengBean.ListBean> getItems() {
        return items;
    }

    public void setDeleteListener(OnDeleteClickListener listener) {
        deleteListener = listener;
    }

    public interface OnDeleteClickListener {
        public void onDeleteClick(View view, int position);
    }

    /**
     * Removes the first entry equal to o and does not notify the RecyclerView.
     */
    public void removeItem(ShunfengBean.ListBean o) {
        items.remove(o);
    }

    public ShunfengBean.ListBean getItem(int position) {
        return items.get(position);
    }

    class MyReleaseHolder extends RecyclerView.ViewHolder {
        private ImageView ivDelete;
        private TextView tvRecommend;
        private LinearLayout deleteContainer;
        public ImageView ivAvatar;
        public TextView tvName, tvTime, tvStartAddress, tvEndAddress, tvRemark, tvCarInfo;
        public ImageView ivClassify;
        View remarkDivider;
        LinearLayout remarkContainer;


        public MyReleaseHolder(View itemView) {
            super(itemView);
            ivDelete = (ImageView) itemView.findViewById(R.id.image_isDelete);
            tvRecommend = (TextView) itemView.findViewById(R.id.tv_car_recommend);
            deleteContainer = (LinearLayout) itemView.findViewById(R.id.ll_car_imageDelete);
            ivAvatar = (ImageView) itemView.findViewById(R.id.iv_man);
            // The avatar and nickname come from UserSession once per holder, when it is created,
            // not on each bind.
            if (!CommonUtils.isEmptyValue(UserSession.getHeadImg())) {
                ImageLoader2.loadUrl(UserSession.getHeadImg(), context, ivAvatar);
            } else {
                ivAvatar.setImageResource(R.mipmap.default_face_man);
            }
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvName.setText(UserSession.getNickname());
            ivClassify = (ImageView) itemView.findViewById(R.id.iv_classify);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvStartAddress = (TextView) itemView.findViewById(R.id.tv_startadd);
            tvCarInfo = (TextView) itemView.findViewById(R.id.tv_carinfo);
            tvEndAddress = (TextView) itemView.findViewById(R.id.tv_endadd);
            tvRemark = (TextView) itemView.findViewById(R.id.tv_remark);
            remarkDivider = itemView.findViewById(R.id.remark_gone1);
            remarkContainer = (LinearLayout) itemView.findViewById(R.id.remark_gone2);
        }
    }

    public void setData(List<ShunfengBean.ListBean> list) {
        // Copies first so that passing the adapter's own list, as returned by getItems, survives
        // the clear.
        List<ShunfengBean.ListBean> copy = new ArrayList<>(list);
        items.clear();
        items.addAll(copy);
        notifyDataSetChanged();
    }


    public void appendItems(List<ShunfengBean.ListBean> list) {
        int lastLen = items.size();
        items.addAll(list);
        // Notifies only the new range: with 10 items and 5 appended, positions 10 to 14 are
        // inserted.
        notifyItemRangeInserted(lastLen, list.size());

    }
}
