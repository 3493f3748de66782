/*
 * Feeds a RecyclerView whose rows are a summary header at position 0, a filter header at position
 * 1, and one card per entry of cars from position 2 on. getItemViewType picks the row kind from
 * the position alone, onCreateViewHolder inflates the matching layout, and onBindViewHolder hands
 * each kind to its own bind method. When mode is 0 both headers inflate an empty layout and are
 * hidden on bind. The filter header opens and closes a panel through the shared filterExpanded
 * flag; a choice is restyled by applyFilter and then reported as a classify string to the filter
 * listener. Taps on the phone field go to the item click listener with the index into cars.
 */
package com.lanvatia.commlib.car.view.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.authentication.model.SeeRoute;
import com.lanvatia.commlib.car.api.CarIntents;
import com.lanvatia.commlib.car.model.ShunfengBean;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewCarListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 为 0 时隐藏两个头部
     */
    int mode = 0;
    /**
     * Row kinds returned by getItemViewType: position 0 is the summary, 1 the filter bar, 2 and
     * above a car card.
     */
    public static final int TYPE_SUMMARY = 0;
    public static final int TYPE_FILTER = 1;
    public static final int TYPE_CAR = 2;
    OnItemClickListener itemClickListener;
    /**
     * The constructor replaces this with the caller's own list object, so setCars and appendCars
     * clear and grow that same list in place.
     */
    List<ShunfengBean.ListBean> cars = new ArrayList<>();
    Context context;
    /**
     * Entry shown in the summary header; setCars replaces it, and it is the sticky event posted
     * when the header's recommend button is tapped.
     */
    ShunfengBean.ListBean headBean;
    OnFilterSelectedListener filterListener;

    /**
     * Whether the filter panel is open. The selector tap flips it and applyFilter resets it to
     * false; it decides which way the arrow turns on the next tap.
     */
    boolean filterExpanded = false;

    /**
     * headBean must be non-null whenever mode is not 0, because bindSummaryHolder reads its fields
     * in that case.
     */
    public RecyclerViewCarListAdapter(Context context, List<ShunfengBean.ListBean> items, ShunfengBean.ListBean headBean, int mode) {
        this.headBean = headBean;
        this.cars = items;
        this.context = context;
        this.mode = mode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SUMMARY) {
            // mode 0 gives layout_null here, which bindSummaryHolder then hides; both layouts
            // inflate against the parent with attachToRoot false.
            View view = mode == 0 ? LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_null, parent, false) : LayoutInflater.from(parent.getContext()).inflate(R.layout.headitem_one, parent, false);
            SummaryHolder holder = new SummaryHolder(view);
            return holder;
        } else if (viewType == TYPE_FILTER) {
            View view = mode == 0 ? LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_null, parent, false) : LayoutInflater.from(parent.getContext()).inflate(R.layout.headtwo_carmain, parent, false);
            FilterHeaderHolder holder = new FilterHeaderHolder(view);
            return holder;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_carlist, null, false);
            return new CarItemHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_CAR) {
            // Two header rows come first, so position 2 binds cars index 0 and position 5 binds
            // index 3.
            bindCarHolder((CarItemHolder) holder, position - 2);
        } else if (getItemViewType(position) == TYPE_FILTER) {
            // The mode value, not the adapter position, goes in as the second argument, so a mode
            // of 0 makes the header hide itself.
            bindFilterHolder((FilterHeaderHolder) holder, mode);
        } else {
            bindSummaryHolder((SummaryHolder) holder, mode);
        }

    }

    /**
     * 设置筛选栏
     */
    private void bindFilterHolder(final FilterHeaderHolder holder, int position) {
        // Here position carries mode; at 0 the row is hidden and no listeners are attached.
        if (position == 0) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        // Listeners are attached again on every bind, replacing those a reused holder already had.
        holder.tvSelectInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening shows the panel and divider and turns the arrow 0 to 180 degrees;
                // closing hides them and turns it 180 to 360, which looks the same as 0, so the
                // next opening starts from the resting angle.
                if (!filterExpanded) {
                    holder.filterLayout.setVisibility(View.VISIBLE);
                    holder.lineView.setVisibility(View.VISIBLE);
                    ObjectAnimator animator = ObjectAnimator.ofFloat(holder.ivArrow, "rotation", 0f, 180f);
                    animator.setDuration(550);
                    animator.start();
                    filterExpanded = true;
                } else {
                    holder.filterLayout.setVisibility(View.GONE);
                    holder.lineView.setVisibility(View.GONE);
                    ObjectAnimator animator = ObjectAnimator.ofFloat(holder.ivArrow, "rotation", 180f, 360f);
                    animator.setDuration(550);
                    animator.start();
                    filterExpanded = false;
                }
            }
        });
        holder.tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type numbers map to buttons as 0 all, 1 passenger, 2 owner, while the listener
                // gets the matching classify string; filterListener must be set before any of
                // these taps.
                applyFilter(0, holder);
                filterListener.onFilterSelected("all");
            }
        });
        holder.tvOwner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyFilter(2, holder);
                filterListener.onFilterSelected("owner");
            }
        });
        holder.tvPassenger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyFilter(1, holder);
                filterListener.onFilterSelected("passenger");
            }
        });
    }

    /**
     * 设置头部
     */
    private void bindSummaryHolder(SummaryHolder holder, int position) {
        // position carries mode here as well; at 0 the row is hidden and headBean is never read.
        if (position == 0) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        // Any classify other than owner, passenger included, shows the man-for-car icon; classify
        // must be non-null.
        if (headBean.classify.equals("owner")) {
            holder.ivClassify.setImageResource(R.mipmap.carfomman);
        } else {
            holder.ivClassify.setImageResource(R.mipmap.manforcar);
        }
        // With an empty remark the text is cleared and both divider and container are hidden, so a
        // reused holder shows no remark from an earlier bind.
        if (!CommonUtils.isEmptyValue(headBean.remark)) {
            holder.tvRemark.setText(headBean.remark);
            holder.remarkDivider.setVisibility(View.VISIBLE);
            holder.remarkContainer.setVisibility(View.VISIBLE);
        } else {
            holder.tvRemark.setText("");
            holder.remarkDivider.setVisibility(View.GONE);
            holder.remarkContainer.setVisibility(View.GONE);
        }
        holder.tvTime.setText(DateUtils.formatTime(DateUtils.parseTime(headBean.startedTime)));
        holder.tvStartAddress.setText(headBean.startedAddress);
        holder.tvEndAddress.setText(headBean.finishedAddress);
        holder.tvRecommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the earlier sticky ListBean event before posting headBean as the new
                // one, then calls CarIntents.openRecomRoad with its id and 0.
                EventBusUtils.removeStickyEvent(ShunfengBean.ListBean.class);
                EventBusUtils.postStickyEvent(headBean);
                CarIntents.openRecomRoad(context, headBean.id, 0);
            }
        });
    }

    /**
     * 设置车辆元素信息
     */
    private void bindCarHolder(CarItemHolder holder, final int position) {
        // position is already the index into cars (adapter position minus 2) and is captured final
        // for the click listeners below; user must be non-null, and the name is only set when
        // non-null.
        if (cars.get(position).user.name != null) {
            holder.tvName.setText(cars.get(position).user.name);
        }
        holder.tvApart.setText(cars.get(position).apart);
        // headimg must be non-null; its first URL is loaded, and an empty list falls back to the
        // default face so a reused holder drops its old picture.
        if (cars.get(position).user.headimg.size() != 0) {
            ImageLoader2.loadUrl(cars.get(position).user.headimg.get(0), context, holder.ivUser);
        } else {
            holder.ivUser.setImageResource(R.mipmap.default_face_man);
        }
        if (cars.get(position).classify.equals("owner")) {
            holder.ivClassify.setImageResource(R.mipmap.carfomman);
        } else {
            holder.ivClassify.setImageResource(R.mipmap.manforcar);
        }
        // Car details show only when car exists and carColors is non-empty: plate, models, colors
        // and carSeat 4 join with spaces into "<plate> <models> <colors> 4座". Otherwise a seat of
        // 3 reads "3人乘车".
        if (cars.get(position).car != null && cars.get(position).car.carColors.length() != 0) {
            StringBuilder builder = new StringBuilder();
            builder.append(cars.get(position).car.carPlate).append(" ").append(cars.get(position).car.carModels).append(" ").append(cars.get(position).car.carColors).append(" ").append(cars.get(position).car.carSeat + "座");
            holder.tvCarInfo.setText(builder);
        } else {
            String s = cars.get(position).seat + "人乘车";
            holder.tvCarInfo.setText(s);
        }
        // An empty remark hides divider and container and clears the text, so reused holders show
        // no earlier remark.
        if (!CommonUtils.isEmptyValue(cars.get(position).remark)) {
            holder.remarkDivider.setVisibility(View.VISIBLE);
            holder.remarkContainer.setVisibility(View.VISIBLE);
            holder.tvRemark.setText(cars.get(position).remark);
        } else {
            holder.remarkDivider.setVisibility(View.GONE);
            holder.remarkContainer.setVisibility(View.GONE);
            holder.tvRemark.setText("");
        }
        holder.tvStartTime.setText(DateUtils.formatTime(DateUtils.parseTime(cars.get(position).startedTime)));
        holder.tvStartAddress.setText(cars.get(position).startedAddress);
        holder.tvEndAddress.setText(cars.get(position).finishedAddress);
        holder.seeRoadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The route is built on each tap and stored in the route field; latitude goes
                // first in each LatLonPoint, and Double.valueOf throws NumberFormatException on
                // non-numeric text and NullPointerException on null.
                route = new SeeRoute();
                route.start = new LatLonPoint(Double.valueOf(cars.get(position).startedLatitude), Double.valueOf(cars.get(position).startedLongitude));
                route.end = new LatLonPoint(Double.valueOf(cars.get(position).finishedLatitude), Double.valueOf(cars.get(position).finishedLongitude));
                route.StartAdd = cars.get(position).startedAddress;
                route.endAdd = cars.get(position).finishedAddress;
                CarIntents.openRouteDetail(context,route);
            }
        });

        holder.tvCallPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the index into cars, not the adapter position; itemClickListener must be
                // set before the tap.
                itemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Both header rows are always counted, even in mode 0 and with an empty list, so the count
        // is never below 2.
        return cars.size() + 2;
    }

    /**
     * Copies into the existing list instead of replacing it, so the list from the constructor's
     * caller changes too; if cars is that same list object, clear empties it first and nothing is
     * added back.
     */
    public void setCars(List<ShunfengBean.ListBean> cars, ShunfengBean.ListBean headBean) {
        this.headBean = headBean;
        this.cars.clear();
        this.cars.addAll(cars);
        notifyDataSetChanged();
    }

    public void appendCars(List<ShunfengBean.ListBean> cars, int page) {
        // Appends after the existing entries and redraws every row, headers included.
        this.cars.addAll(cars);
        notifyDataSetChanged();

    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Looks the header views up once so binding only sets values; in mode 0 bindSummaryHolder
     * returns before reading any of them.
     */
    class SummaryHolder extends RecyclerView.ViewHolder {
        public ImageView ivClassify;
        public TextView tvTime, tvStartAddress, tvEndAddress, tvRemark, tvRecommend;
        View remarkDivider;
        LinearLayout remarkContainer;

        public SummaryHolder(View itemView) {
            super(itemView);
            ivClassify = (ImageView) itemView.findViewById(R.id.iv_classify);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvStartAddress = (TextView) itemView.findViewById(R.id.tv_startadd);
            tvEndAddress = (TextView) itemView.findViewById(R.id.tv_endadd);
            tvRemark = (TextView) itemView.findViewById(R.id.tv_remark);
            tvRecommend = (TextView) itemView.findViewById(R.id.tv_car_recommend);
            remarkDivider = itemView.findViewById(R.id.remark_head_gone1);
            remarkContainer = (LinearLayout) itemView.findViewById(R.id.remark_head_gone2);
        }
    }

    /**
     * Holds the selector, arrow, three filter buttons, panel and divider that bindFilterHolder and
     * applyFilter restyle.
     */
    class FilterHeaderHolder extends RecyclerView.ViewHolder {
        public TextView tvSelectInfo;
        public ImageView ivArrow;
        public TextView tvAll, tvOwner, tvPassenger;
        public LinearLayout filterLayout;
        public View lineView;

        public FilterHeaderHolder(View itemView) {
            super(itemView);
            tvSelectInfo = (TextView) itemView.findViewById(R.id.tv_selectlistinfo);
            ivArrow = (ImageView) itemView.findViewById(R.id.iv_downselect);
            tvAll = (TextView) itemView.findViewById(R.id.tv_car_all);
            tvOwner = (TextView) itemView.findViewById(R.id.tv_car_forman);
            tvPassenger = (TextView) itemView.findViewById(R.id.tv_car_forcar);
            filterLayout = (LinearLayout) itemView.findViewById(R.id.ll_carSlectInfo);
            lineView = itemView.findViewById(R.id.line_view);
        }
    }

    /**
     * Static, so it keeps no reference to the adapter; all data and the context come in through
     * bindCarHolder.
     */
    static class CarItemHolder extends RecyclerView.ViewHolder {
        public TextView tvName, tvApart, tvCarInfo, tvStartAddress, tvEndAddress, tvRemark, tvStartTime, tvCallPhone;
        public ImageView ivUser, ivClassify;
        RelativeLayout seeRoadLayout;
        View remarkDivider;
        LinearLayout remarkContainer;

        public CarItemHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvCallPhone = (TextView) itemView.findViewById(R.id.tv_callphone);
            tvCarInfo = (TextView) itemView.findViewById(R.id.tv_carinfo);
            ivClassify = (ImageView) itemView.findViewById(R.id.iv_classify);
            ivUser = (ImageView) itemView.findViewById(R.id.iv_user);
            tvStartTime = (TextView) itemView.findViewById(R.id.tv_starttime);
            tvApart = (TextView) itemView.findViewById(R.id.tv_apart);
            tvRemark = (TextView) itemView.findViewById(R.id.tv_remark);
            seeRoadLayout = (RelativeLayout) itemView.findViewById(R.id.ll_seeRoad);
            tvStartAddress = (TextView) itemView.findViewById(R.id.tv_startAddres);
            tvEndAddress = (TextView) itemView.findViewById(R.id.tv_endAddres);
            remarkDivider = itemView.findViewById(R.id.remark_gone1);
            remarkContainer = (LinearLayout) itemView.findViewById(R.id.remark_gone2);
        }
    }


    /**
     * Route built by the latest see-route tap; each tap replaces it before passing it to
     * CarIntents.openRouteDetail.
     */
    SeeRoute route;

    public interface OnItemClickListener {
        /**
         * position is the index into cars, as passed from bindCarHolder.
         */
        public void onItemClick(View view, int position);
    }

    public interface OnFilterSelectedListener {
        /**
         * classify is one of "all", "owner" or "passenger", one per filter button.
         */
        void onFilterSelected(String classify);
    }

    /**
     * Gives the chosen button the solid drawable with white text and the other two the outlined
     * drawable with orange text, then closes the panel and turns the arrow 180 to 360 whether or
     * not it was open. Type 0 is all, 1 passenger, 2 owner; any other value changes nothing.
     */
    public void applyFilter(int type, FilterHeaderHolder holder) {
        switch (type) {
            case 0:
                holder.tvPassenger.setBackgroundResource(R.drawable.button_corner_rednosolid);
                holder.tvPassenger.setTextColor(context.getResources().getColor(R.color.nf_orange));
                holder.tvAll.setBackgroundResource(R.drawable.button_corner_redandsolid);
                holder.tvAll.setTextColor(context.getResources().getColor(R.color.white));
                holder.tvOwner.setBackgroundResource(R.drawable.button_corner_rednosolid);
                holder.tvOwner.setTextColor(context.getResources().getColor(R.color.nf_orange));
                holder.filterLayout.setVisibility(View.GONE);
                holder.lineView.setVisibility(View.GONE);
                ObjectAnimator animator = ObjectAnimator.ofFloat(holder.ivArrow, "rotation", 180f, 360f);
                animator.setDuration(550);
                animator.start();
                filterExpanded = false;
                break;
            case 1:
                holder.tvAll.setBackgroundResource(R.drawable.button_corner_rednosolid);
                holder.tvAll.setTextColor(context.getResources().getColor(R.color.nf_orange));
                holder.tvPassenger.setBackgroundResource(R.drawable.button_corner_redandsolid);
                holder.tvPassenger.setTextColor(context.getResources().getColor(R.color.white));
                holder.tvOwner.setBackgroundResource(R.drawable.button_corner_rednosolid);
                holder.tvOwner.setTextColor(context.getResources().getColor(R.color.nf_orange));
                holder.filterLayout.setVisibility(View.GONE);
                holder.lineView.setVisibility(View.GONE);
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(holder.ivArrow, "rotation", 180f, 360f);
                animator1.setDuration(550);
                animator1.start();
                filterExpanded = false;
                break;
            case 2:
                holder.tvAll.setBackgroundResource(R.drawable.button_corner_rednosolid);
                holder.tvAll.setTextColor(context.getResources().getColor(R.color.nf_orange));
                holder.tvOwner.setBackgroundResource(R.drawable.button_corner_redandsolid);
                holder.tvOwner.setTextColor(context.getResources().getColor(R.color.white));
                holder.tvPassenger.setBackgroundResource(R.drawable.button_corner_rednosolid);
                holder.tvPassenger.setTextColor(context.getResources().getColor(R.color.nf_orange));
                filterExpanded = false;
                holder.filterLayout.setVisibility(View.GONE);
                holder.lineView.setVisibility(View.GONE);
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(holder.ivArrow, "rotation", 180f, 360f);
                animator2.setDuration(550);
                animator2.start();
                break;
        }
    }

    public void setFilterListener(OnFilterSelectedListener filterListener) {
        this.filterListener = filterListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Depends only on position, so rows 0 and 1 are headers whatever mode is.
        if (position == 0) {
            return TYPE_SUMMARY;
        } else if (position == 1) {
            return TYPE_FILTER;
        } else {
            return TYPE_CAR;
        }

    }
}
