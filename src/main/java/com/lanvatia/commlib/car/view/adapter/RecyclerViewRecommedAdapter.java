/*
 * Adapter for the recommended rides, keeping its own copy of the rows, plus the shared row binder
 * bindRide that ShunFengCheListAdapter also calls. Rows reuse RecyclerViewCarListAdapter's
 * CarItemHolder and the item_carlist layout; bindRide fills every view but the phone button, which
 * onBindViewHolder wires to the item click listener. setData replaces all rows and appendItems
 * adds a page, each with its own notify call. Tapping a row's route area parses the ride's
 * coordinates into a SeeRoute and opens the route map.
 */
package com.lanvatia.commlib.car.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.services.core.LatLonPoint;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.authentication.model.SeeRoute;
import com.lanvatia.commlib.car.api.CarIntents;
import com.lanvatia.commlib.car.model.ShunfengBean;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * 行程推荐列表: the rides recommended for one ride. Each row shows the other traveller, the car or
 * seat count, the time and the route; the phone button is reported to the item click listener
 * with the row's position, and the route opens the route map.
 */
public class RecyclerViewRecommedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<ShunfengBean.ListBean> items = new ArrayList<>();
    /**
     * May stay null; the phone button then does nothing.
     */
    OnItemClickListener itemClickListener;

    /**
     * The rows are copied, so later changes to the caller's list show only through setData or
     * appendItems.
     */
    public RecyclerViewRecommedAdapter(Context context, List<ShunfengBean.ListBean> items) {
        this.context = context;
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Replaces the rows with a copy of list.
     */
    public void setData(List<ShunfengBean.ListBean> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Adds a page of rows after the current ones.
     */
    public void appendItems(List<ShunfengBean.ListBean> list) {
        // A null or empty page returns before any insert is reported.
        if (list == null || list.isEmpty()) {
            return;
        }
        // The first new position is the old size: with 10 rows and a page of 5, positions 10 to 14
        // are reported as inserted.
        int start = items.size();
        items.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_carlist, parent, false);
        // The holder is RecyclerViewCarListAdapter's type, which is what onBindViewHolder and
        // bindRide cast to.
        return new RecyclerViewCarListAdapter.CarItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        RecyclerViewCarListAdapter.CarItemHolder holder = (RecyclerViewCarListAdapter.CarItemHolder) viewHolder;
        bindRide(context, holder, items.get(position));
        holder.tvCallPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Only the view and position are reported; which ride that is, and what to do
                    // with it, is left to the listener.
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    /**
     * Fills a ride row: traveller, car or seat count, remark, time and route; the route opens the
     * route map. The phone button is left to the caller. The ride lists bind their rows here too.
     */
    static void bindRide(final Context context, RecyclerViewCarListAdapter.CarItemHolder holder, final ShunfengBean.ListBean item) {
        // Rows are recycled, so every branch here and below sets a value, blank or default ones
        // included, or a reused row would keep the previous ride's name, picture or remark.
        if (item.user != null && !CommonUtils.isEmptyValue(item.user.name)) {
            holder.tvName.setText(item.user.name);
        } else {
            holder.tvName.setText("");
        }
        // Only the first head image is loaded; no images at all fall back to the default face.
        if (item.user != null && item.user.headimg != null && item.user.headimg.size() > 0) {
            ImageLoader2.loadUrl(item.user.headimg.get(0), context, holder.ivUser);
        } else {
            holder.ivUser.setImageResource(R.mipmap.default_face_man);
        }
        holder.tvApart.setText(item.apart == null ? "" : item.apart);
        // Any classify other than owner, null included, gets the passenger icon.
        if ("owner".equals(item.classify)) {
            holder.ivClassify.setImageResource(R.mipmap.carfomman);
        } else {
            holder.ivClassify.setImageResource(R.mipmap.manforcar);
        }
        // A car with a colour shows plate, model, colour and seats; otherwise the seat count of
        // the ride is shown.
        if (item.car != null && !CommonUtils.isEmptyValue(item.car.carColors)) {
            // A five-seat car reads plate, model, colour and then 5座; without a colour a ride for
            // three reads 3人乘车.
            holder.tvCarInfo.setText(item.car.carPlate + " " + item.car.carModels + " " + item.car.carColors + " " + item.car.carSeat + "座");
        } else {
            holder.tvCarInfo.setText(item.seat + "人乘车");
        }
        if (!CommonUtils.isEmptyValue(item.remark)) {
            holder.remarkDivider.setVisibility(View.VISIBLE);
            holder.remarkContainer.setVisibility(View.VISIBLE);
            holder.tvRemark.setText(item.remark);
        } else {
            holder.remarkDivider.setVisibility(View.GONE);
            holder.remarkContainer.setVisibility(View.GONE);
            holder.tvRemark.setText("");
        }
        holder.tvStartTime.setText(DateUtils.formatTime(DateUtils.parseTime(item.startedTime)));
        holder.tvStartAddress.setText(item.startedAddress);
        holder.tvEndAddress.setText(item.finishedAddress);
        holder.seeRoadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SeeRoute route = new SeeRoute();
                try {
                    // Double.valueOf throws when a coordinate is missing or not a number, and the
                    // catch then returns without opening anything.
                    route.start = new LatLonPoint(Double.valueOf(item.startedLatitude), Double.valueOf(item.startedLongitude));
                    route.end = new LatLonPoint(Double.valueOf(item.finishedLatitude), Double.valueOf(item.finishedLongitude));
                } catch (Exception e) {
                    // A ride without coordinates has no route to show.
                    e.printStackTrace();
                    return;
                }
                // The addresses are set only once both points have parsed; they become the labels
                // and marker snippets on the route map.
                route.StartAdd = item.startedAddress;
                route.endAdd = item.finishedAddress;
                CarIntents.openRouteDetail(context, route);
            }
        });
    }

    @Override
    public int getItemCount() {
        // There is no placeholder row here, unlike ShunFengCheListAdapter, so an empty list shows
        // nothing.
        return items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
