/*
 * Adapter for the ride tabs that reads the caller's list directly and shows a single tip row while
 * it is empty. getItemViewType and getItemCount switch together between that tip row and one row
 * per ride, and onBindViewHolder tells the two apart by holder class. Ride rows are filled by
 * RecyclerViewRecommedAdapter.bindRide, and their button runs callTraveller, which asks for
 * confirmation in a dialog before opening the dialer.
 */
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

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.car.model.ShunfengBean;
import com.lanvatia.commlib.car.view.fragment.IsPhoneDialogFragment;
import com.lanvatia.nflib.utils.CommonUtils;

import java.util.List;

/**
 * 顺风车列表. Rows read the list they were given, so the caller fills that list and calls
 * notifyDataSetChanged. An empty list shows one tip row (see setEmptyTip).
 * <p>
 * The button of a row dials the traveller after a confirm dialog. The user's own rides are listed
 * by CarReleaseMyActivity, so mine is always false here.
 */
public class ShunFengCheListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Both view types come from whether items is empty, in getItemViewType and getItemCount alike,
     * so the two methods always agree.
     */
    private static final int TYPE_EMPTY = 0;
    private static final int TYPE_CAR = 1;

    private Activity activity;
    private List<ShunfengBean.ListBean> items;
    private String emptyTip = "";
    private boolean loading;

    public ShunFengCheListAdapter(Activity activity, List<ShunfengBean.ListBean> items, boolean mine) {
        this.activity = activity;
        // Kept by reference and never copied, so the caller's changes show after its notify call.
        this.items = items;
    }

    /**
     * Text of the row shown while the list is empty. loading true shows a progress spinner with
     * it, for the time before the first page has come back.
     */
    public void setEmptyTip(String tip, boolean loading) {
        // Only stores the values; the caller has to notify the adapter for the tip row to change.
        this.emptyTip = tip;
        this.loading = loading;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on the size, not the position: for an empty list the only position, 0,
        // is the tip row.
        return items.size() == 0 ? TYPE_EMPTY : TYPE_CAR;
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row, the tip, while 3 rides report 3.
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
        // The holder class, not the view type, picks the branch, matching what onCreateViewHolder
        // built.
        if (viewHolder instanceof EmptyHolder) {
            EmptyHolder emptyHolder = (EmptyHolder) viewHolder;
            emptyHolder.tipText.setText(emptyTip);
            emptyHolder.progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
            return;
        }
        bindCar((RecyclerViewCarListAdapter.CarItemHolder) viewHolder, items.get(position));
    }

    private void bindCar(RecyclerViewCarListAdapter.CarItemHolder holder, final ShunfengBean.ListBean item) {
        RecyclerViewRecommedAdapter.bindRide(activity, holder, item);
        // bindRide leaves this button alone, so its text and click are set here on every bind.
        holder.tvCallPhone.setText("联系TA");
        holder.tvCallPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callTraveller(item);
            }
        });
    }

    /**
     * Opens the dialer with the traveller's number once the user confirms. Nothing happens when
     * the ride carries no number.
     */
    private void callTraveller(ShunfengBean.ListBean item) {
        // Apart from the emptiness check the number goes to the dialer as it is stored.
        if (item.user == null || CommonUtils.isEmptyValue(item.user.mobile)) {
            return;
        }
        final String mobile = item.user.mobile;
        // The confirm dialog is a support fragment and needs a FragmentActivity's fragment
        // manager; any other activity dials at once.
        if (!(activity instanceof FragmentActivity)) {
            dial(mobile);
            return;
        }
        final IsPhoneDialogFragment dialog = IsPhoneDialogFragment.newInstance("确定拨打电话？");
        dialog.setListener(new IsPhoneDialogFragment.DialogListener() {
            @Override
            public void onCommit(View v) {
                // Both buttons close the dialog, and only the confirm button goes on to dial.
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
