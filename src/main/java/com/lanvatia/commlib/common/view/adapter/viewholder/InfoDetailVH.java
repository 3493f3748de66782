/*
 * Shows the header of an information detail page: rating, comment count, distance and visit count,
 * service labels, category text, the contact person and a rotating strip of notices. bind fills
 * these from a LifeList.Life and a news list, and onClick handles the comment, contact and notice
 * views wired in the constructor. The bound Life is kept in a field so later clicks can read its
 * id.
 */
package com.lanvatia.commlib.common.view.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.view.adapter.ServiceLabelAdapter;
import com.lanvatia.commlib.village.model.LifeList;
import com.lanvatia.commlib.village.model.ServiceLabelModel;
import com.lanvatia.commlib.village.navigation.VillageNavigator;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.utils.AppUtils;
import com.lanvatia.nflib.widget.ImageMultiTextView;
import com.lanvatia.nflib.widget.NFSwitchView;
import com.lanvatia.nflib.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 信息详情头部
 */

public class InfoDetailVH extends RecyclerView.ViewHolder implements View.OnClickListener {

    private AppCompatRatingBar ratingBar;
    private TagFlowLayout tagLayout;
    private TextView commentTv, distanceTv;
    private TextView vipTv;
    private ImageMultiTextView contactsTv;
    /**
     * Labels backing tagAdapter; bind refills this same list and then notifies the adapter.
     */
    private List<ServiceLabelModel> labels = new ArrayList<>();
    private ServiceLabelAdapter tagAdapter;
    private NFSwitchView switchView;
    /**
     * Last bound item; null until bind runs. bind stores even a null value and then returns early,
     * so the views keep their earlier text.
     */
    private LifeList.Life life;
    private Context context;
    /**
     * Called after the comment action, for a logged-in user only.
     */
    private View.OnClickListener commentListener;

    public static InfoDetailVH create(Context context, ViewGroup parent,
                                      View.OnClickListener commentListener) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_info_detail, parent, false);
        InfoDetailVH vh = new InfoDetailVH(context, v, commentListener);
        return vh;
    }

    public InfoDetailVH(Context context, View itemView, View.OnClickListener commentListener) {
        super(itemView);
        this.context = context;
        ratingBar = itemView.findViewById(R.id.rating_bar);
        commentTv = itemView.findViewById(R.id.total_comment_tv);
        distanceTv = itemView.findViewById(R.id.distance_tv);
        itemView.findViewById(R.id.to_comment_tv).setOnClickListener(this);
        tagLayout = itemView.findViewById(R.id.tag_flow_layout);
        tagAdapter = new ServiceLabelAdapter(labels, context);
        tagLayout.setAdapter(tagAdapter);
        switchView = itemView.findViewById(R.id.switch_view);
        vipTv = itemView.findViewById(R.id.vip_img);

        // The notice switcher and notice_ll both open the same community notice view for the
        // user's area.
        switchView.setOnItemClickListener(new NFSwitchView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                VillageNavigator.openFriendDataCmsView(context, UserSession.getAreaId(), "shequshouye");
            }
        });
        contactsTv = itemView.findViewById(R.id.contacts_tv);
        contactsTv.setOnClickListener(this);
        itemView.findViewById(R.id.notice_ll).setOnClickListener(this);
        this.commentListener = commentListener;
    }

    public void bind(LifeList.Life l, List<FriendListBean> newsList) {
        this.life = l;
        if (life == null) {
            return;
        }
        ratingBar.setRating(life.level);
        commentTv.setText(life.totalComment + "人评价");
        distanceTv.setText("距离您" + life.distanceDesc + "公里，" + life.readNum + "人访问");
        labels.clear();
        // Labels may be absent; the tag list is then left empty.
        if (life.lables != null) {
            labels.addAll(life.lables);
        }
        vipTv.setText(life.categoriesname);
        tagAdapter.notifyDataChanged();
        contactsTv.setTitle("信息员：" + life.contacts);
        // The mobile value stored as a tag is what onClick passes to openPersonHome.
        contactsTv.setTag(life.mobile);
        // Replaces the notice views on every bind.
        switchView.setViews(buildNoticeViews(newsList));
    }


    /**
     * Always returns at least one view: null or empty news gives a single placeholder notice,
     * otherwise one view per item in list order.
     */
    private List<View> buildNoticeViews(List<FriendListBean> news) {
        List<View> switchViews = new ArrayList<>();
        if (news == null || news.isEmpty()) {
            switchViews.add(createNoticeView("暂无公告"));
            return switchViews;
        }

        for (int i = 0; i < news.size(); i++) {
            View tv = createNoticeView(news.get(i).title);
            switchViews.add(tv);
        }

        return switchViews;
    }

    protected View createNoticeView(String title) {
        // Inflated without a parent, so the switch view receives a detached view.
        FrameLayout switchitem = (FrameLayout) LayoutInflater.from(context)
                .inflate(R.layout.item_switch_news, null);
        TextView tv = (TextView) switchitem.findViewById(R.id.content_tv);
        tv.setText(title);
        return switchitem;
    }

    @Override
    public void onClick(View v) {
        // Commenting needs a logged-in user; without a user id the login screen opens and
        // commentListener is not called.
        if (v.getId() == R.id.to_comment_tv) {
            if (TextUtils.isEmpty(UserSession.getUserId())) {
                RouteNavigator.openLogin();
            } else {
                // With a user, the detail page opens only if an item is bound, but commentListener
                // runs either way.
                if (life != null) {
                    RouteNavigator.openWebUrl2(
                            AppConfig.buildDetailUrl(life.id + "", UserSession.getAreaId()));
                }
                commentListener.onClick(v);
            }
        } else if (v.getId() == R.id.contacts_tv) {
            // The tag is set from life.mobile in bind; when it is null, nothing opens.
            if (v.getTag() != null) {
                RouteNavigator.openPersonHome((String) v.getTag());
            }
        } else if (v.getId() == R.id.notice_ll) {
            VillageNavigator.openFriendDataCmsView(context, UserSession.getAreaId(), "shequshouye");
        } else if (v.getId() == R.id.go_address_img) {
            AppUtils.openMapNavigation(context, life.address, life.latitude, life.longitude);
        }
    }
}
