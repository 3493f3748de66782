/*
 * Drives a multi-section RecyclerView from a list of InfoItemModel sections, with one view type
 * per section. The last section is special: when it is a commodity, friend or comment section, it
 * expands into one row per entry. For that reason getItemCount, getItemViewType and
 * onBindViewHolder all map positions past the section list back onto the last model. When a tab is
 * tapped, the label row's LabelVH calls showLoading2 to turn the last section into a single
 * loading row, then reports the chosen tab through OnTabClickListener. refresh finds the label
 * position again and redraws. The section list must hold at least one entry, because the count is
 * taken from its last element.
 */
package com.lanvatia.commlib.common.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.CKCommodityModel;
import com.lanvatia.commlib.common.model.InfoItemModel;
import com.lanvatia.commlib.common.view.adapter.viewholder.CommentVH;
import com.lanvatia.commlib.common.view.adapter.viewholder.CommodityVH;
import com.lanvatia.commlib.common.view.adapter.viewholder.EmptyInfoVH;
import com.lanvatia.commlib.common.view.adapter.viewholder.EmptyVH;
import com.lanvatia.commlib.common.view.adapter.viewholder.FlowVH;
import com.lanvatia.commlib.common.view.adapter.viewholder.FriendVH;
import com.lanvatia.commlib.common.view.adapter.viewholder.InfoDetailVH;
import com.lanvatia.commlib.common.view.adapter.viewholder.InfoIndexHeadVH;
import com.lanvatia.commlib.common.view.adapter.viewholder.InfoNewsVH;
import com.lanvatia.commlib.common.view.adapter.viewholder.LoadVH;
import com.lanvatia.commlib.common.view.adapter.viewholder.OnActionListener;
import com.lanvatia.commlib.common.view.adapter.viewholder.TextVH;
import com.lanvatia.commlib.village.model.LifeList;
import com.lanvatia.nflib.model.FriendListBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InfoAdapter extends RecyclerView.Adapter implements View.OnClickListener, EmptyVH.OnEmptyButtonListener, FriendVH.ActionListener {
    /**
     * The adapter keeps the caller's list itself, without copying it. showLoading2 changes it in
     * place, and every lookup reads it.
     */
    private final List<InfoItemModel> items;
    private Activity activity;

    public InfoAdapter(List<InfoItemModel> items, Activity activity) {
        this.items = items;
        this.activity = activity;
        // labelIndex is worked out here and again in refresh, and nowhere else.
        findLabelIndex();
    }

    /**
     * labelIndex holds the index of the last LABEL section, and stays 0 if there is none.
     */
    private int labelIndex;//记录标签位置
    /**
     * labelSelected is the tab index, 0 to 3, that the label row highlights each time it is bound.
     */
    private int labelSelected = 0;//记录选择的标签

    /**
     * applyClicked becomes true when either of two button ids is clicked. Callers read it with
     * isApplyClicked and clear it with setApplyClicked; the adapter never resets it.
     */
    private boolean applyClicked = false;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.apply_infoer_tv) {
            applyClicked = true;
        } else if (v.getId() == R.id.to_comment_tv) {
            applyClicked = true;
        }
    }

    @Override
    public void onButtonClick() {
        // The empty view's button is passed on to the action callback only when one has been set.
        if (callback != null) {
            callback.onAction();
        }
    }

    /**
     * These two interface callbacks do nothing in this adapter.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each section type maps to its holder factory. The DETAIL, FRIEND, EMPTY and EMPTY_INFO
        // holders receive this adapter as their listener.
        switch (viewType) {
            case ItemType.TEXT:
                return TextVH.create(activity, parent);
            case ItemType.DETAIL:
                return InfoDetailVH.create(activity, parent, this);
            case ItemType.FLOW:
                return FlowVH.create(activity, parent);
            case ItemType.NEWS:
                return InfoNewsVH.create(activity, parent);
            case ItemType.INDEX_HEAD:
                return InfoIndexHeadVH.create(activity, parent);
            case ItemType.LABEL: {
                // The label row is built here so it can receive tabClickListener and this adapter.
                // The holder copies the listener when it is created, so a listener set afterwards
                // does not reach an existing label row.
                View itemView = LayoutInflater.from(activity).inflate(R.layout.item_info_label, parent, false);
                return new LabelVH(itemView, parent.getContext(), tabClickListener, this);
            }
            case ItemType.COMMODITY:
                return CommodityVH.create(activity, parent);
            case ItemType.FRIEND:
                return FriendVH.create(activity, parent, this);
            case ItemType.INTRODUCE:
                return IntroduceVH.create(activity, parent);
            case ItemType.COMMENT:
                return CommentVH.create(activity, parent);
            case ItemType.EMPTY:
                return EmptyVH.create(activity, parent, this);
            case ItemType.LOAD:
                return LoadVH.create(activity, parent);
            case ItemType.EMPTY_INFO:
                return EmptyInfoVH.create(activity, parent, this);

        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type comes from getItemViewType, so rows past the section list bind as the last
        // section's type.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case ItemType.TEXT:
                // The TEXT row takes its name from the INTRODUCE section's merchant, and shows ""
                // when there is no merchant.
                String name = getItemModel(ItemType.INTRODUCE).getMerchant() != null ? getItemModel(ItemType.INTRODUCE).getMerchant().businessName : "";
                ((TextVH) holder).bindName(name);
                break;
            case ItemType.DETAIL:
                ((InfoDetailVH) holder).bind(getItemModel(ItemType.DETAIL).getMerchant(), getItemModel(ItemType.DETAIL).getNoticeFriendListBeans());
                break;
            case ItemType.FLOW:
                FlowVH flowVH = (FlowVH) holder;
                flowVH.bind(getItemModel(ItemType.FLOW).getServiceLabels());
                break;
            case ItemType.NEWS:
                ((InfoNewsVH) holder).bind(getItemModel(ItemType.NEWS).getFriends());
                break;
            case ItemType.INDEX_HEAD:
                ((InfoIndexHeadVH) holder).bindItems(getItemModel(ItemType.INDEX_HEAD).getMenus());
                break;
            case ItemType.EMPTY_INFO:
                ((EmptyInfoVH) holder).bind("");
                break;
            case ItemType.LABEL: {
                LabelVH labelVH = (LabelVH) holder;
                labelVH.select(labelSelected);
                break;
            }
            case ItemType.EMPTY: {
                ((EmptyVH) holder).show();
                break;
            }
            case ItemType.COMMODITY: {
                // The last section begins at position items.size() - 1. With 5 sections, position
                // 6 maps to entry 6 - 5 + 1 = 2 of the commodity list.
                int commodityIndex = position - items.size() + 1;
                CKCommodityModel commodityModel = getItemModel(ItemType.COMMODITY).getCommoditys().get(commodityIndex);
                ((CommodityVH) holder).bind(commodityModel);
                break;
            }
            case ItemType.FRIEND: {
                // The index is worked out the same way as for commodities. It is also passed to
                // FriendVH, and removeItem later receives it back as an index into the friend
                // list.
                int friendIndex = position - items.size() + 1;
                FriendListBean bean = getItemModel(ItemType.FRIEND).getFriends().get(friendIndex);
                ((FriendVH) holder).bind(bean, friendIndex,true);
                break;
            }
            case ItemType.COMMENT: {
                int commentIndex = position - items.size() + 1;
                ((CommentVH) holder).bind(getItemModel(ItemType.COMMENT).getComments().get(commentIndex));
                break;
            }
            case ItemType.INTRODUCE:
                ((IntroduceVH) holder).bindLife(getItemModel(ItemType.INTRODUCE).getMerchant());
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past the section count belongs to the expanded last section.
        if (position >= items.size())
            return items.get(items.size() - 1).getItemType();
        else
            return items.get(position).getItemType();
    }

    @Override
    public int getItemCount() {
        // The row count depends on the type of the last section. With 5 sections and a COMMODITY
        // last section holding 3 entries, the count is 5 - 1 + 3 = 7. With 0 entries it is 4,
        // because the section's own row disappears. Any last type not checked below gives 0.
        int type = items.get(items.size() - 1).getItemType(); //取数组最后一个model
        if (type == ItemType.LOAD || type == ItemType.EMPTY)
            return items.size();
        if (type == ItemType.COMMODITY) {
            int commodityCount = items.get(items.size() - 1).getCommoditys().size();
            return items.size() - 1 + commodityCount;
        }
        if (type == ItemType.FRIEND) {
            int friendCount = items.get(items.size() - 1).getFriends().size();
            return items.size() - 1 + friendCount;
        }
        // An INTRODUCE last section is one row, like LOAD and EMPTY.
        if (type == ItemType.INTRODUCE)
            return items.size();
        if (type == ItemType.COMMENT) {
            int commentCount = items.get(items.size() - 1).getComments().size();
            return items.size() - 1 + commentCount;
        }
        return 0;
    }

    /**
     * 已删除一个好友
     *
     * @param position
     */
    @Override
    public void removeItem(int position) {
        // position is an index into the friend list, not an adapter position. A full redraw is
        // needed because the count and the index of every later row change.
        getItemModel(ItemType.FRIEND).getFriends().remove(position);
        notifyDataSetChanged();
    }

    /**
     * 屏蔽一个人
     *
     * @param userid
     */
    @Override
    public void blockUser(String userid) {
        // Removing through the iterator lets entries be deleted during the loop. Every friend
        // whose userId matches is removed, not just the first.
        Iterator<FriendListBean> iterator = getItemModel(ItemType.FRIEND).getFriends().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().userId.equals(userid)) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    public void refresh() {
        // The label position is found again before redrawing, because the caller may have changed
        // the section list.
        findLabelIndex();
        notifyDataSetChanged();
    }

    public void showLoading2() {
        // Retyping the last section as LOAD makes getItemCount return items.size(), so the
        // expanded rows collapse into one loading row.
        items.get(items.size() - 1).setItemType(ItemType.LOAD);
        notifyDataSetChanged();
    }

    public OnTabClickListener tabClickListener;
    private OnActionListener callback;

    /**
     * This only stores the tab. The highlight changes the next time the label row is bound.
     */
    public void setLabelSelected(int labelSelected) {
        this.labelSelected = labelSelected;
    }

    public boolean isApplyClicked() {
        return applyClicked;
    }

    public void setApplyClicked(boolean applyClicked) {
        this.applyClicked = applyClicked;
    }

    public int getLabelIndex() {
        return labelIndex;
    }

    private void findLabelIndex() {
        // The loop does not stop at the first match, so when there are several LABEL sections the
        // last one wins.
        for (int i = 0; i < items.size(); i++) {
            InfoItemModel item = items.get(i);
            if (item.getItemType() == ItemType.LABEL) {
                labelIndex = i;
            }
        }
    }


    /**
     * These values double as the RecyclerView view types. COMMODITY, FRIEND and COMMENT are the
     * types that expand into per-entry rows when they are the last section.
     */
    public static class ItemType {
        public static final int TEXT = 1;
        public static final int DETAIL = 2;
        public static final int FLOW = 3;
        public static final int NEWS = 4;
        public static final int INDEX_HEAD = 5;
        public static final int LABEL = 6;
        public static final int EMPTY_INFO = 13;
        public static final int COMMODITY = 7;//标签，商品列表
        public static final int FRIEND = 8;// 标签，帮扶关系
        public static final int INTRODUCE = 9;// 标签，信息
        public static final int COMMENT = 10;//评论

        public static final int EMPTY = 11;
        public static final int LOAD = 12;
    }

    public interface OnTabClickListener {
        void onTabSelected(int position);
    }

    /**
     * Returns the first section of the given type. When there is none, it falls back to
     * items.get(0) rather than null, so callers then read an unrelated section, such as the first
     * section's merchant for the TEXT row.
     */
    public InfoItemModel getItemModel(int itemType) {
        for (InfoItemModel model : items) {
            if (model.getItemType() == itemType) {
                return model;
            }
        }
        return items.get(0);
    }

    public void setTabClickListener(OnTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    public void setOnActionListener(OnActionListener callback) {
        this.callback = callback;
    }

    public int getLabelSelected() {
        return labelSelected;
    }

//    0:动态，1:帮扶关系，2：关于我们 3：评论
public static class LabelVH extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Each of the four tabs has a title and an underline view. updateTabs greys every title and
     * hides every underline, then highlights one pair.
     */
    private TextView tvDynamic;
    private TextView tvCommunity;
    private TextView tvIntroduce;
    private TextView tvComment;

    private TextView lineDynamic;
    private TextView lineCommunity;
    private TextView lineIntroduce;
    private TextView lineComment;

    private Context context;
    private OnTabClickListener tabClickListener;
   /**
    * The adapter is kept so that a tap can switch the last section to the loading row before the
    * tab listener runs.
    */
   private InfoAdapter adapter;

    public LabelVH(View itemView, Context context, OnTabClickListener tabClickListener,InfoAdapter adapter) {
        super(itemView);
        this.context = context;
        // All four tab containers share this holder as their click listener, and onClick tells
        // them apart by view id.
        itemView.findViewById(R.id.community_ll).setOnClickListener(this);
        itemView.findViewById(R.id.dynamic_ll).setOnClickListener(this);
        itemView.findViewById(R.id.introduce_ll).setOnClickListener(this);
        itemView.findViewById(R.id.comment_ll).setOnClickListener(this);

        this.tabClickListener = tabClickListener;

        lineCommunity = (TextView) itemView.findViewById(R.id.tv_line_community);
        lineDynamic = (TextView) itemView.findViewById(R.id.tv_line_dynamic);
        lineIntroduce = (TextView) itemView.findViewById(R.id.tv_line_introduce);
        lineComment = (TextView) itemView.findViewById(R.id.tv_line_comment);

        tvCommunity = (TextView) itemView.findViewById(R.id.tv_community);
        tvDynamic = (TextView) itemView.findViewById(R.id.tv_dynamic);
        tvIntroduce = (TextView) itemView.findViewById(R.id.tv_introduce);
        tvComment = (TextView) itemView.findViewById(R.id.tv_comment);
        this.adapter=adapter;
    }

    public void select(int position) {
        // onBindViewHolder calls this with the adapter's labelSelected, so a rebound label row
        // repaints its saved tab.
        updateTabs(position);
    }

    @Override
    public void onClick(View v) {
        // Each branch does three things in order: show the loading row, report the tab (0 dynamic,
        // 1 community, 2 introduce, 3 comment), then repaint locally. Without a tab listener a tap
        // changes nothing, not even the highlight. The tap does not update the adapter's
        // labelSelected either, so the highlight lasts across rebinds only if the caller calls
        // setLabelSelected.
        if (v.getId() == R.id.dynamic_ll) {
            if (tabClickListener != null) {
                adapter.showLoading2();
                tabClickListener.onTabSelected(0);
                updateTabs(0);
            }

        } else if (v.getId() == R.id.community_ll) {
            if (tabClickListener != null) {
                adapter.showLoading2();
                tabClickListener.onTabSelected(1);
                updateTabs(1);
            }

        } else if (v.getId() == R.id.introduce_ll) {
            if (tabClickListener != null) {
              adapter.showLoading2();
                tabClickListener.onTabSelected(2);
                updateTabs(2);
            }

        } else if (v.getId() == R.id.comment_ll) {
            if (tabClickListener != null) {
                adapter. showLoading2();
                tabClickListener.onTabSelected(3);
                updateTabs(3);
            }
        }
    }

    private void updateTabs(int tab) {
        // Every title and underline is reset before the switch runs. A tab value outside 0 to 3
        // leaves all titles grey and all underlines hidden.
        for (int i = 0; i < 4; i++) {
            lineCommunity.setVisibility(View.GONE);
            lineDynamic.setVisibility(View.GONE);
            lineIntroduce.setVisibility(View.GONE);
            lineComment.setVisibility(View.GONE);

            tvCommunity.setTextColor(context.getResources().getColor(R.color.mygray));
            tvDynamic.setTextColor(context.getResources().getColor(R.color.mygray));
            tvIntroduce.setTextColor(context.getResources().getColor(R.color.mygray));
            tvComment.setTextColor(context.getResources().getColor(R.color.mygray));
        }

        switch (tab) {
            case 0:
                lineDynamic.setVisibility(View.VISIBLE);
                tvDynamic.setTextColor(Color.BLACK);
                break;
            case 1:
                lineCommunity.setVisibility(View.VISIBLE);
                tvCommunity.setTextColor(Color.BLACK);
                break;
            case 2:
                lineIntroduce.setVisibility(View.VISIBLE);
                tvIntroduce.setTextColor(Color.BLACK);
                break;
            case 3:
                lineComment.setVisibility(View.VISIBLE);
                tvComment.setTextColor(Color.BLACK);
                break;
        }
    }
}

//    简介
public static class IntroduceVH extends RecyclerView.ViewHolder {
        /**
         * The holder owns this list and hands it to IntroduceImageAdapter, which reads the same
         * list object. bindLife refills it in place and then notifies the inner adapter.
         */
        private List<String> imageUrls = new ArrayList<>();
        private IntroduceImageAdapter imageAdapter;
        private TextView openTimeView;
        private TextView introduceView;
        private TextView addressView;
        private TextView mobileView;

        public IntroduceVH(View itemView, Context context) {
            super(itemView);
            RecyclerView imagesView = (RecyclerView) itemView.findViewById(R.id.image_recycler);
            imagesView.setHasFixedSize(true);
            // Turning off nested scrolling lets the outer list do the scrolling while the inner
            // image list grows with its content.
            imagesView.setNestedScrollingEnabled(false);
            imagesView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            imageAdapter = new IntroduceImageAdapter(imageUrls, context);
            imagesView.setAdapter(imageAdapter);

            openTimeView = (TextView) itemView.findViewById(R.id.open_time_tv);
            introduceView = (TextView) itemView.findViewById(R.id.introduce_tv);
            addressView = (TextView) itemView.findViewById(R.id.address_tv);
            mobileView = (TextView) itemView.findViewById(R.id.mobile_tv);
        }

        public static IntroduceVH create(Context activity, ViewGroup parent) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.item_info_introduce, null, false);
            return new IntroduceVH(itemView, activity);
        }

        public void bindLife(LifeList.Life merchant) {
            // A null merchant returns early, so a reused holder keeps the text and images it
            // showed before.
            if (merchant == null)
                return;
            openTimeView.setText(merchant.openTime);
            introduceView.setText(merchant.introduction);
            addressView.setText(merchant.address);
            mobileView.setText(merchant.mobile);
            // The list is cleared before refilling, so images from a previous merchant never
            // remain. When haveImages is false, the image list ends up empty.
            imageUrls.clear();
            if (merchant.haveImages())
                imageUrls.addAll(merchant.attacheid);
            imageAdapter.notifyDataSetChanged();
        }
    }

}
