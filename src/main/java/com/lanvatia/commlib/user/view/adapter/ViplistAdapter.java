/*
 * Shows VIP accounts in a RecyclerView, or one empty-state row when the list is empty.
 * getItemCount and getItemViewType both test the list size, giving a single type-99 row for an
 * empty list and type 98 for every real row. onCreateViewHolder and onBindViewHolder switch on
 * those numbers to build and fill an NFEmptyView or a ListVh. List rows show profile text, a stats
 * line, and chat, phone and profile click actions.
 */
package com.lanvatia.commlib.user.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.ChatManager;
import com.lanvatia.commlib.user.model.VipAccount;
import com.lanvatia.commlib.widget.viewholder.NFViewHolder;
import com.lanvatia.nflib.base.ActivityLauncher;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;

import java.util.List;

public class ViplistAdapter extends RecyclerView.Adapter {
    Context context;
    List<VipAccount.ListBean> items;

    private NFEmptyView.OnEmptyClickListener emptyClickListener;
    /**
     * Passed to NFEmptyView.setState when the empty row binds; a change takes effect only when
     * that row is bound again, for example after notifyDataSetChanged.
     */
    public int emptyType = 3;


    public ViplistAdapter(Context context, List<VipAccount.ListBean> items) {
        this.context = context;
        this.items = items;
    }

    public void setEmptyClickListener(NFEmptyView.OnEmptyClickListener emptyClickListener) {
        this.emptyClickListener = emptyClickListener;
    }

    public void setEmptyType(int emptyType) {
        this.emptyType = emptyType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Type 99 builds the empty view in code with the adapter's context; every other type
        // inflates item_viplist.
        switch (viewType) {
            //空列表页
            case 99: {
                NFEmptyView emptyView = new NFEmptyView(context);
                return new NFViewHolder.NfEmptyRvVholder(emptyView);
            }
            default: {
                LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
                return new ListVh(inflater.inflate(R.layout.item_viplist, null, false));
            }
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        // The type comes from the same list-size test that chose the holder in onCreateViewHolder,
        // so each cast below matches the holder built for this position.
        switch (getItemViewType(i)) {
            case 98:
                bindListItem((ListVh) viewHolder, i);
                break;
            case 99:
                bindEmptyItem((NFViewHolder.NfEmptyRvVholder) viewHolder, emptyType);
                break;
            default:
                break;
        }
    }

    /**
     * Each listener set here captures this position's bean, and is set again on every bind because
     * ListVh holders are reused for other positions.
     */
    private void bindListItem(ListVh vh, int i) {
        final VipAccount.ListBean bean = items.get(i);
        // Any first headimg entry goes to ImageLoader2; a null or empty list sets the default
        // face, which also replaces an image left on a reused row.
        if (bean.headimg != null && bean.headimg.size() > 0) {
            ImageLoader2.loadAvatar(context, bean.headimg.get(0), vh.headImageView);
        } else {
            vh.headImageView.setImageResource(R.mipmap.default_face_man);
        }

        // Empty fields get empty text rather than being skipped, so a reused holder does not keep
        // the previous row's value.
        if (!CommonUtils.isEmptyValue(bean.duty)) {
            vh.dutyView.setText(bean.duty);
        } else {
            vh.dutyView.setText("");
        }

        if (!CommonUtils.isEmptyValue(bean.job)) {
            vh.jobView.setText(bean.job);
        } else {
            vh.jobView.setText("");
        }

        if (!CommonUtils.isEmptyValue(bean.orgname)) {
            vh.orgNameView.setText(bean.orgname);
            vh.orgNameView.setVisibility(View.VISIBLE);
        } else {
            vh.orgNameView.setText("");
            vh.orgNameView.setVisibility(View.GONE);
        }
        if (!CommonUtils.isEmptyValue(bean.name)) {
            vh.nameView.setText(bean.name);
        } else {
            vh.nameView.setText("");
        }
        if (CommonUtils.isEmptyValue(bean.userid)) {
            vh.sendMsgButton.setVisibility(View.GONE);
        } else {
            vh.sendMsgButton.setVisibility(View.VISIBLE);
            // A logged-out user is sent to login; a tap on one's own row shows a toast; otherwise
            // the chat opens with bean.mobile only when the name is non-empty, and a nameless
            // account does nothing.
            vh.sendMsgButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //判断是否登录
                    if (!UserSession.isLoggedIn()) {
                        RouteNavigator.openLogin();
                    } else if (bean.userid.equals(UserSession.getUserId())) {
                        ToastUtils.show("不支持发消息给自己");
                    } else if (!CommonUtils.isEmptyValue(bean.name)) {
                        String avatar = "";
                        if (bean.headimg != null && bean.headimg.size() > 0)
                            avatar = bean.headimg.get(0);
                        ChatManager.getInstance().openChat(context, bean.mobile);
                    }
                }
            });
        }

        if (!CommonUtils.isEmptyValue(bean.mobile)) {
            vh.phoneButton.setVisibility(View.VISIBLE);
            vh.phoneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityLauncher.dialPhone(context, bean.mobile);
                }
            });
        } else {
            vh.phoneButton.setVisibility(View.GONE);
        }

        // Builds the stats line from non-empty counts other than "0": fans "12" with answers "0"
        // gives "关注:12  " with two trailing spaces, fans "0" with answers "5" gives "回答:5", and
        // when both are missing the builder stays empty and the view is hidden.
        StringBuilder builder = new StringBuilder();
        if (!CommonUtils.isEmptyValue(bean.fans) && !"0".equals(bean.fans)) {
            builder.append("关注:");
            builder.append(bean.fans);
            builder.append("  ");
        }
        if (!CommonUtils.isEmptyValue(bean.answers) && !"0".equals(bean.answers)) {
            builder.append("回答:");
            builder.append(bean.answers);
        }
        if (!CommonUtils.isEmptyValue(builder.toString())) {
            vh.focusAnswerView.setText(builder.toString());
            vh.focusAnswerView.setVisibility(View.VISIBLE);
        } else {
            vh.focusAnswerView.setVisibility(View.GONE);
        }
        vh.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isEmptyValue(bean.userid)) {
                    RouteNavigator.openPersonHome(bean.userid);
                }
            }
        });

    }

    /**
     * The int argument is the empty state taken from emptyType. setEmptyOnclickListner is called
     * only when a listener was supplied.
     */
    private void bindEmptyItem(NFViewHolder.NfEmptyRvVholder viewHolder, int i) {
        viewHolder.emptyView.setVisibility(View.VISIBLE);
        viewHolder.emptyView.setState(i);
        if (emptyClickListener != null) viewHolder.emptyView.setEmptyOnclickListner(emptyClickListener);
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row so the empty-state view has a position to bind; with
        // 4 items the count is 4.
        if (items.size() == 0) {
            return 1;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (items.size() == 0) {
            return 99;
        }
        return 98;
    }


    /**
     * Looks up every row view once at creation; rootView is the inflated item itself and receives
     * the profile click.
     */
    public static class ListVh extends RecyclerView.ViewHolder {
        public View rootView;
        public RoundedImageView headImageView;
        public TextView nameView, jobView, dutyView, orgNameView, focusAnswerView, sendMsgButton, phoneButton;

        public ListVh(View itemView) {
            super(itemView);
            rootView = itemView;
            headImageView = itemView.findViewById(R.id.iv_head);
            nameView = itemView.findViewById(R.id.tv_name);
            jobView = itemView.findViewById(R.id.tv_job);
            dutyView = itemView.findViewById(R.id.tv_duty);
            orgNameView = itemView.findViewById(R.id.tv_orgname);
            focusAnswerView = itemView.findViewById(R.id.tv_focus_answer);
            sendMsgButton = itemView.findViewById(R.id.btn_send_msg);
            phoneButton = itemView.findViewById(R.id.btn_tophone);

        }
    }

}
