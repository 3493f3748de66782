/*
 * Shows a RecyclerView list of celebration cards whose background and fallback images depend on
 * whether templateCode is "chunjie". Each card's images, title and buttons are sized from the
 * screen width on every bind. The bound item is stored in the root view's tag, so the
 * adapter-level click hands it to the registered ItemClickListener. One button opens a share
 * dialog. The other either deletes the card after confirmation, when the session user owns it, or
 * opens the blessing page for other users.
 */
package com.lanvatia.commlib.village.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.nflib.api.ServiceRequests;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.ActivityUrls;
import com.lanvatia.nflib.model.DetailActivities;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ScreenUtils2;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.MessageDialog;
import com.lanvatia.nflib.widget.ShareDialog;

import java.util.List;

public class VillageGoodThingsAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private List<DetailActivities> items;

    public VillageGoodThingsAdapter(Context context, List<DetailActivities> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setItems(List<DetailActivities> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The adapter itself is the root click listener, set once per created holder. onClick
        // reads the tag written at bind time, so it forwards whichever item the holder currently
        // shows.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_village_item, null, false);
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // The tag is the DetailActivities object bound to this row. With no listener
            // registered, taps do nothing.
            itemClickListener.onItemClick(v, v.getTag());
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, Object object);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private ItemClickListener itemClickListener = null;

    private void bindItem(ViewHolder holder, int position) {

        final DetailActivities item = items.get(position);
        holder.rootView.setTag(item);
        ImageView iv_bg = holder.bgImage;

        // The card is 9/10 of the screen width, and its height keeps a 750:528 ratio. On a 1080 px
        // screen the width is 972 and the height is 972 * 528 / 750 = 684 after integer division.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) iv_bg.getLayoutParams();
        int width = ScreenUtils2.getScreenWidth(context) * 9 / 10;
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        int height = width * 528 / 750;
        lp.width = width;
        lp.height = height;

        ImageView iv_head = holder.releaseImage;
        FrameLayout.LayoutParams ivlp = (FrameLayout.LayoutParams) iv_head.getLayoutParams();
        // The picture is 3/5 of the card width, 4/5 of that tall, and offset by 1/5 of the card
        // height. With a 972 x 684 card it is 583 x 466 with a top margin of 136.
        ivlp.width = width * 3 / 5;
        ivlp.height = ivlp.width * 4 / 5;
        ivlp.topMargin = height / 5;
        ivlp.gravity = Gravity.CENTER_HORIZONTAL;
        // Loads the first attachment URL when there is one. Otherwise a default picture is chosen
        // by template.
        if (item.attachid!= null && item.attachid.size() > 0) {
            ImageLoader2.loadUrl(item.attachid.get(0), context, iv_head);
        } else {
            if ("chunjie".equals(item.templateCode)) {
                iv_head.setImageResource(R.mipmap.ic_cyxs_default_chunjie);
            } else {
                iv_head.setImageResource(R.mipmap.ic_cyxs_default_hunli);
            }
        }

        // The background depends only on the template, whatever the attachments.
        if ("chunjie".equals(item.templateCode)) {
            iv_bg.setImageResource(R.mipmap.ic_cyxs_model_xinnian);
        } else {
            iv_bg.setImageResource(R.mipmap.ic_cyxs_model_hunli);
        }
        TextView tv_title = holder.titleText;
        FrameLayout.LayoutParams tlp = (FrameLayout.LayoutParams) tv_title.getLayoutParams();
        // The title is 2/5 of the card width and sits 2/25 of the card height from the top. For a
        // 972 x 684 card that is 388 wide with a 54 margin.
        tlp.width = width * 2 / 5;
        tlp.topMargin = height * 2 / 25;
        tlp.gravity = Gravity.CENTER_HORIZONTAL;
        tv_title.setText(item.subject);

        View vLayout = holder.buttonLayout;
        FrameLayout.LayoutParams lLayout = (FrameLayout.LayoutParams) vLayout.getLayoutParams();
        lLayout.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        TextView sTv = holder.detailText;
        sTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String url = ActivityUrls.villageGameUrl(item.id, "", item.templateCode);
                String imagUrl = "";
                if (item.attachid!= null && item.attachid.size() > 0) {
                    imagUrl = item.attachid.get(0);
                }
                ShareDialog shareDialog = new ShareDialog(context, imagUrl, url, item.subject, item.content);
                shareDialog.show();
            }
        });
        TextView rTv = holder.actionText;
        // Ownership is the session user id equal to item.userid. The check runs again in the click
        // handler, so the label and the action are decided separately.
        if (UserSession.getUserId().equals(item.userid)) {
            rTv.setText("删  除");
        } else {
            rTv.setText("送祝福");
        }
        rTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (UserSession.getUserId().equals(item.userid)) {
                    MessageDialog dialog = new MessageDialog(context, MessageDialog.STYLE_NF);
                    dialog.setTitle("提示");
                    dialog.setMessage("确认删除此条村有喜事?");
                    dialog.setYesButton("确定", new MessageDialog.YesClickListener() {
                        @Override
                        public void onYesClick() {
                            ((BaseActivity) context).showLoadingWithMessage("正在删除...");
                            ServiceRequests.removeById(item.id, new CachedStringCallback() {
                                @Override
                                public void onResponse(int err_code, JSONObject data, String error_msg, int page) {
                                    ((BaseActivity) context).dismissLoadingDialog();
                                    if (err_code == 0) {
                                        // On success the same object is removed from the shared
                                        // list and every row is redrawn. On failure the list stays
                                        // unchanged and a toast is shown.
                                        items.remove(item);
                                        notifyDataSetChanged();
                                    } else {
                                        ToastUtils.show("删除失败");
                                    }
                                }
                            });
                        }
                    });
                    // The cancel listener adds no action of its own.
                    dialog.setNoButton("取消", new MessageDialog.NoClickListener() {
                        @Override
                        public void onNoClick() {

                        }
                    });
                    dialog.show();
                } else {
                    // Non-owners open the game page with their own user id passed in.
                    RouteNavigator.openWeb(ActivityUrls.villageGameUrl(item.id, UserSession.getUserId(), item.templateCode), "");
                }
            }
        });

    }

    @Override
    public long getItemId(int position) {
        // Every position reports the same id of 0.
        return 0;
    }

    /**
     * Caches the card's child views. actionText is the owner-dependent delete or bless button, and
     * detailText opens the share dialog.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView releaseImage;
        public ImageView bgImage;
        public TextView titleText;
        public TextView actionText;
        public TextView detailText;
        public View buttonLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            releaseImage = itemView.findViewById(R.id.iv_release);
            bgImage = itemView.findViewById(R.id.iv_bg);
            titleText = itemView.findViewById(R.id.tv_title);
            actionText = itemView.findViewById(R.id.txt_1);
            detailText = itemView.findViewById(R.id.txt_2);
            buttonLayout = itemView.findViewById(R.id.ll_btn);
        }
    }
}
