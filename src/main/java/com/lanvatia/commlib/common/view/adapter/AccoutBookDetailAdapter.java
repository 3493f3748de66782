/*
 * Shows a list of FavorDetailed ledger entries in a RecyclerView, one item_detailed row per entry,
 * with a type icon, remark, time and a signed money label. onBindViewHolder fills each row and
 * wires two gestures. A tap opens the accounting editor through ItemRouter with the entry and its
 * position. A long press opens a confirmation MessageDialog whose yes button calls
 * ApiClient.loadByShareUser with the entry id. The list is kept as the caller's reference, so
 * getItemCount reflects whatever that list holds at the moment it is called.
 */
package com.lanvatia.commlib.common.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.FavorDetailed;
import com.lanvatia.commlib.common.model.eventbean.AccountEventBean;
import com.lanvatia.commlib.common.support.FavorUtils;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.MessageDialog;

import java.util.List;

public class AccoutBookDetailAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Package-visible and assigned straight from the constructor argument; only getItemCount
     * tolerates null, while onBindViewHolder indexes it directly.
     */
    List<FavorDetailed> favorList;

    public AccoutBookDetailAdapter(Context context, List<FavorDetailed> favorList) {
        this.context = context;
        this.favorList = favorList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means the row's XML layout params are not resolved against
        // the RecyclerView parent.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detailed, null, false);
        return new AccoutBookVh(inflate);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final AccoutBookVh accoutBookVh = (AccoutBookVh) holder;
        final FavorDetailed favor = favorList.get(position);
        // A favortype of 0 leaves the icon untouched, so a reused row keeps the icon it showed for
        // its previous entry.
        if (favor.favortype != 0) {
            accoutBookVh.typeImage.setImageResource(FavorUtils.getColorIcon(favor.favortype));
        }
        // A null or empty remark shows a fixed placeholder, so a reused row never keeps the
        // previous entry's title.
        if (favor.remark != null && !favor.remark.equals("")) {
            accoutBookVh.titleText.setText(favor.remark);
        } else {
            accoutBookVh.titleText.setText("获取名称失败");
        }
        if (favor.favortime != null && !favor.favortime.equals("")) {
            accoutBookVh.timeText.setText("" + favor.favortime);
        } else {
            accoutBookVh.timeText.setText("获取时间失败");
        }
        // Type "1" is treated as an expense, shown in orange with an expense prefix; any other
        // value is shown as income in blue. favor.type must be non-null here because equals is
        // called on it.
        if (favor.type.equals("1")) {
            accoutBookVh.moneyText.setTextColor(ContextCompat.getColor(context, R.color.nf_orange));
            accoutBookVh.moneyText.setText("支出" + favor.money);
        } else {
            accoutBookVh.moneyText.setText("收入" + favor.money);
            accoutBookVh.moneyText.setTextColor(ContextCompat.getColor(context, R.color.c_4A90E2));
        }
        accoutBookVh.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time is passed as a string, so the fourth row
                // sends "3".
                ItemRouter.openPutAccounting(context, favor, String.valueOf(position), "", "");
            }
        });
        accoutBookVh.rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final MessageDialog dialog = new MessageDialog(context, MessageDialog.STYLE_NF);
                dialog.setTitle("提示");
                dialog.setMessage("确定要删除这条记录?");
                dialog.setYesButton("确定", new MessageDialog.YesClickListener() {
                    @Override
                    public void onYesClick() {
                        // The id is read from favorList at confirm time using the captured
                        // position, not from the favor object captured at bind.
                        ApiClient.loadByShareUser(favorList.get(position).id, new CachedStringCallback() {
                            @Override
                            public void onResponse(int code, JSONObject json, String msg, int fromCache) {
                                // The dialog closes only when the server answers, whatever the
                                // result code.
                                dialog.dismiss();
                                if (code == 0) {
                                    // On code 0 an AccountEventBean goes to event bus subscribers,
                                    // a toast is shown and every row is rebound; any other code
                                    // only shows the failure toast.
                                    EventBusUtils.post(new AccountEventBean());
                                    ToastUtils.show("删除成功");
                                    notifyDataSetChanged();
                                } else {
                                    ToastUtils.show("删除失败");
                                }

                            }
                        });
                    }
                });
                dialog.setNoButton("取消", new MessageDialog.NoClickListener() {
                    @Override
                    public void onNoClick() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                // Consume the long press so the click listener does not fire as well
                return true;
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (favorList != null)
            return favorList.size();
        else return 0;
    }


    @Override
    public long getItemId(int i) {
        return 0;
    }

    public static class AccoutBookVh extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView typeImage;
        public TextView titleText;
        public TextView timeText;
        public TextView moneyText;

        AccoutBookVh(View itemView) {
            super(itemView);
            rootView = itemView;
            typeImage = itemView.findViewById(R.id.img_type);
            titleText = itemView.findViewById(R.id.txt_title);
            timeText = itemView.findViewById(R.id.txt_time);
            moneyText = itemView.findViewById(R.id.txt_money);
        }
    }
}
