package com.lanvatia.commlib.car.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.authentication.model.SeeRoute;
import com.lanvatia.commlib.car.api.CarIntents;
import com.lanvatia.commlib.car.model.ShunfengBean;
import com.lanvatia.commlib.car.view.fragment.IsPhoneDialogFragment;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.List;

/**
 * 顺风车列表. Rows read the list they were given, so the caller fills that list and calls
 * notifyDataSetChanged. An empty list shows one tip row (see setEmptyTip).
 * <p>
 * The button of a row dials the traveller after a confirm dialog. The user's own rides are listed
 * by CarReleaseMyActivity, so mine is always false here.
 */
public class ShunFengCheListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_EMPTY = 0;
    private static final int TYPE_CAR = 1;

    private Activity activity;
    private List<ShunfengBean.ListBean> items;
    private String emptyTip = "";
    private boolean loading;

    public ShunFengCheListAdapter(Activity activity, List<ShunfengBean.ListBean> items, boolean mine) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Text of the row shown while the list is empty. loading true shows a progress spinner with
     * it, for the time before the first page has come back.
     */
    public void setEmptyTip(String tip, boolean loading) {
        this.emptyTip = tip;
        this.loading = loading;
    }

    @Override
    public int getItemViewType(int position) {
        return items.size() == 0 ? TYPE_EMPTY : TYPE_CAR;
    }

    @Override
    public int getItemCount() {
        return items.size() == 0 ? 1 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_EMPTY) {
            return new EmptyHolder(inflater.inflate(R.layout.item_shunfengche_empty, parent, false));
        }
        return new RecyclerViewCarListAdapter.CarItemHolder(inflater.inflate(R.layout.item_carlist, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof EmptyHolder) {
            EmptyHolder emptyHolder = (EmptyHolder) viewHolder;
            emptyHolder.tipText.setText(emptyTip);
            emptyHolder.progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
            return;
        }
        bindCar((RecyclerViewCarListAdapter.CarItemHolder) viewHolder, items.get(position));
    }

    private void bindCar(RecyclerViewCarListAdapter.CarItemHolder holder, final ShunfengBean.ListBean item) {
        if (item.user != null && !CommonUtils.isEmptyValue(item.user.name)) {
            holder.tvName.setText(item.user.name);
        } else {
            holder.tvName.setText("");
        }
        if (item.user != null && item.user.headimg != null && item.user.headimg.size() > 0) {
            ImageLoader2.loadUrl(item.user.headimg.get(0), activity, holder.ivUser);
        } else {
            holder.ivUser.setImageResource(R.mipmap.default_face_man);
        }
        holder.tvApart.setText(item.apart == null ? "" : item.apart);
        if ("owner".equals(item.classify)) {
            holder.ivClassify.setImageResource(R.mipmap.carfomman);
        } else {
            holder.ivClassify.setImageResource(R.mipmap.manforcar);
        }
        if (item.car != null && !CommonUtils.isEmptyValue(item.car.carColors)) {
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
                openRoute(item);
            }
        });

        holder.tvCallPhone.setText("联系TA");
        holder.tvCallPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callTraveller(item);
            }
        });
    }

    private void openRoute(ShunfengBean.ListBean item) {
        SeeRoute route = new SeeRoute();
        try {
            route.start = new LatLonPoint(Double.valueOf(item.startedLatitude), Double.valueOf(item.startedLongitude));
            route.end = new LatLonPoint(Double.valueOf(item.finishedLatitude), Double.valueOf(item.finishedLongitude));
        } catch (Exception e) {
            // A ride without coordinates has no route to show.
            e.printStackTrace();
            return;
        }
        route.StartAdd = item.startedAddress;
        route.endAdd = item.finishedAddress;
        CarIntents.openRouteDetail(activity, route);
    }

    /**
     * Opens the dialer with the traveller's number once the user confirms. Nothing happens when
     * the ride carries no number.
     */
    private void callTraveller(ShunfengBean.ListBean item) {
        if (item.user == null || CommonUtils.isEmptyValue(item.user.mobile)) {
            return;
        }
        final String mobile = item.user.mobile;
        if (!(activity instanceof FragmentActivity)) {
            dial(mobile);
            return;
        }
        final IsPhoneDialogFragment dialog = IsPhoneDialogFragment.newInstance("确定拨打电话？");
        dialog.setListener(new IsPhoneDialogFragment.DialogListener() {
            @Override
            public void onCommit(View v) {
                dialog.dismiss();
                dial(mobile);
            }

            @Override
            public void onCancel(View v) {
                dialog.dismiss();
            }
        });
        dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "isphone");
    }

    private void dial(String mobile) {
        // ACTION_DIAL only fills in the number, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
        activity.startActivity(intent);
    }

    static class EmptyHolder extends RecyclerView.ViewHolder {
        TextView tipText;
        ProgressBar progressBar;

        EmptyHolder(View itemView) {
            super(itemView);
            tipText = (TextView) itemView.findViewById(R.id.tv_empty_tip);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_loading);
        }
    }

}
