/*
 * Renders a home-page list in a RecyclerView from a list of section models. Each model before the
 * last is one row. The last model is either a single loading or empty row, or a section whose
 * community list is expanded into one row per entry. getItemCount and getItemViewType derive the
 * row layout from that list, onCreateViewHolder picks a holder per type, and onBindViewHolder
 * fetches each section's data through findModelByType. The tab-menu holder is kept in a field for
 * the tab callbacks, refreshTabLabels and the settings button, and selectedTab survives rebinds.
 */
package com.lanvatia.nw.view.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.common.view.adapter.viewholder.CmsVH;
import com.lanvatia.commlib.common.view.adapter.viewholder.EmptyVH;
import com.lanvatia.commlib.common.view.adapter.viewholder.FriendVH;
import com.lanvatia.commlib.common.view.adapter.viewholder.GridMenuVH;
import com.lanvatia.commlib.common.view.adapter.viewholder.HomeBannerViewHolder;
import com.lanvatia.commlib.common.view.adapter.viewholder.HotTopicViewHolder;
import com.lanvatia.commlib.common.view.adapter.viewholder.IndexHeadVH;
import com.lanvatia.commlib.common.view.adapter.viewholder.LoadVH;
import com.lanvatia.commlib.common.view.adapter.viewholder.OnActionListener;
import com.lanvatia.commlib.common.view.adapter.viewholder.OnItemChosenListener;
import com.lanvatia.commlib.common.view.adapter.viewholder.SwichVH;
import com.lanvatia.commlib.common.view.adapter.viewholder.TabLayoutMenuVH;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nw.model.NormalItemModel;
import com.lanvatia.nw.view.adapter.viewholder.PoorHelpVH;
import com.lanvatia.nw.view.adapter.viewholder.RichButtonViewHolder;

import java.util.Iterator;
import java.util.List;

/**
 * @desc 首页列表数据适配器
 */
public class NormalAdapter extends RecyclerView.Adapter
        implements TabLayout.OnTabSelectedListener, EmptyVH.OnEmptyButtonListener, FriendVH.ActionListener {
    /**
     * Set each time a TAB_MENU holder is created, so it points at the latest one. It stays null
     * until the tab row exists, which refreshTabLabels checks and the tab callbacks assume.
     */
    public TabLayoutMenuVH tabLayoutHolder;
    private Activity activity;
    private OnItemChosenListener tabSelectListener;
    private OnActionListener refreshListener;
    // 列表数据
    private List<NormalItemModel> itemModels;
    /**
     * Passed to each FriendVH on bind; setFriendFlag changes it without redrawing, so rows only
     * pick up a new value on their next bind.
     */
    private boolean friendFlag = false;
    // 选中的Tab的Index
    private int selectedTab = 0;
    // 决定设置按钮打开哪个设置页
    private boolean isCommunityMode = false;
    /**
     * Sent to the second-level settings page when the settings button is tapped in community mode;
     * setShouyeKey replaces it.
     */
    private String shouyeKey = "shouye_default";
    // tab在列表中的位置
    private int tabIndex;

    /**
     * Keeps the list it is given, so the caller's later edits show after reload or a notify call;
     * the tab position is computed once here.
     */
    public NormalAdapter(Activity activity, List<NormalItemModel> itemModels) {
        this.activity = activity;
        this.itemModels = itemModels;
        findTabIndex();
    }

    /**
     * isBased turns on community mode, which sends the tab-menu settings button to the
     * second-level settings page instead of the default one.
     */
    public NormalAdapter(Activity activity, List<NormalItemModel> itemModels, boolean isBased) {
        this.activity = activity;
        this.itemModels = itemModels;
        findTabIndex();
        this.isCommunityMode = isBased;
    }

    @Override
    public void removeItem(int position) {
        // position is an index into the FRIEND model's community list, the same index FriendVH was
        // bound with, not an adapter position. An out-of-range value removes nothing but still
        // triggers the redraw, and a FRIEND model must exist.
        if (position < findModelByType(NormalItemType.FRIEND).getCommunity().size()) {
            findModelByType(NormalItemType.FRIEND).getCommunity().remove(position);
        }
        notifyDataSetChanged();
    }

    @Override
    public void blockUser(String userId) {
        // Removing through the iterator lets every matching entry go in one pass, so duplicate
        // entries for the same user are all dropped without a ConcurrentModificationException.
        Iterator<FriendListBean> iterator = findModelByType(NormalItemType.FRIEND).getCommunity().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().userId.equals(userId)) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onButtonClick() {
        // Forwarded from the empty row's button; nothing happens if no refresh listener was set.
        if (refreshListener != null) {
            refreshListener.onAction();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case NormalItemType.INDEX_HEAD:
                return IndexHeadVH.create(activity, parent);
            case NormalItemType.SWITCH:
                return SwichVH.create(activity, parent);
            case NormalItemType.RICH_BUTTON:
                return RichButtonViewHolder.create(activity, parent);
            case NormalItemType.TAB_MENU:
                tabLayoutHolder = TabLayoutMenuVH.create(activity, parent, this);
                // isCommunityMode and shouyeKey are read when the button is tapped, so a later
                // setShouyeKey still reaches an existing tab holder.
                tabLayoutHolder.setSettingListener(new TabLayoutMenuVH.OnSettingClickListener() {
                    @Override
                    public void onSettingClick() {
                        if (isCommunityMode) {
                            ItemRouter.openDynamicSecondSetting(activity, shouyeKey);
                        } else {
                            ItemRouter.openDynamicSetting(activity);
                        }
                    }
                });
                return tabLayoutHolder;
            case NormalItemType.CMS:
                return CmsVH.create(activity, parent);
            case NormalItemType.POOR_HELP:
                return PoorHelpVH.create(activity, parent);
            case NormalItemType.BANNER:
                return HomeBannerViewHolder.create(activity, parent);
            case NormalItemType.GRID_MENU:
                return GridMenuVH.create(activity, parent);
            case NormalItemType.HOT_TOPIC:
                return HotTopicViewHolder.create(activity, parent);
            case NormalItemType.EMPTY:
                return EmptyVH.create(activity, parent, this);
            case NormalItemType.LOAD:
                return LoadVH.create(activity, parent);
        }
        // FRIEND rows and any type without a case here, such as SPARE_SEVEN, get a FriendVH.
        return FriendVH.create(activity, parent, this);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each case fetches its model through findModelByType, which returns the first model of
        // that type, so a bound row's type must have a matching model.
        switch (getItemViewType(position)) {
            case NormalItemType.INDEX_HEAD: {
                IndexHeadVH indexHolder = (IndexHeadVH) holder;
                indexHolder.setLimit(40);
                indexHolder.bindMenus(findModelByType(NormalItemType.INDEX_HEAD).getMenus());
                break;
            }
            case NormalItemType.SWITCH: {
                SwichVH switchHolder = (SwichVH) holder;
                switchHolder.showNews(findModelByType(NormalItemType.SWITCH).getTopNews());
                break;
            }
            case NormalItemType.RICH_BUTTON: {
                RichButtonViewHolder rbHolder = (RichButtonViewHolder) holder;
                rbHolder.updateMenus(findModelByType(NormalItemType.RICH_BUTTON).getRichModels());
                break;
            }
            case NormalItemType.TAB_MENU: {
                TabLayoutMenuVH tbHolder = (TabLayoutMenuVH) holder;
                tbHolder.showTabs(findModelByType(NormalItemType.TAB_MENU).getLabel(), selectedTab);
                break;
            }
            case NormalItemType.FRIEND: {
                // Expanded rows start at the last model's own slot: with 5 models and 3 community
                // entries, positions 4, 5 and 6 give newPos 0, 1 and 2.
                int newPos = position - itemModels.size() + 1;
                FriendListBean bean = findModelByType(NormalItemType.FRIEND).getCommunity().get(newPos);
                FriendVH viewHolder = (FriendVH) holder;
                viewHolder.bind(bean, newPos, friendFlag);
                break;
            }
            case NormalItemType.CMS: {
                // Same offset as the friend rows; it assumes the CMS model is the last one, the
                // only model whose community list getItemCount expands into rows.
                int newPos = position - itemModels.size() + 1;
                FriendListBean bean = findModelByType(NormalItemType.CMS).getCommunity().get(newPos);
                CmsVH cmsVH = (CmsVH) holder;
                cmsVH.bind(bean);
                break;
            }
            case NormalItemType.POOR_HELP: {
                // Same offset again, with the POOR_HELP model expected in the last slot.
                int newPos = position - itemModels.size() + 1;
                FriendListBean bean = findModelByType(NormalItemType.POOR_HELP).getCommunity().get(newPos);
                PoorHelpVH cmsVH = (PoorHelpVH) holder;
                cmsVH.bind(bean);
                break;
            }
            case NormalItemType.BANNER: {
                ((HomeBannerViewHolder) holder).bind(findModelByType(NormalItemType.BANNER).getBanners());
                break;
            }
            case NormalItemType.GRID_MENU: {
                GridMenuVH menuVH = (GridMenuVH) holder;
                menuVH.setMenuIndex(40);
                menuVH.bind(findModelByType(NormalItemType.GRID_MENU).getMenus());
                break;
            }
            case NormalItemType.EMPTY: {
                EmptyVH emptyVH = (EmptyVH) holder;
                emptyVH.show();
                break;
            }
            case NormalItemType.HOT_TOPIC: {
                HotTopicViewHolder wbVH = (HotTopicViewHolder) holder;
                wbVH.selectPosition(findModelByType(NormalItemType.HOT_TOPIC).getTopicCount());
                wbVH.bind(findModelByType(NormalItemType.HOT_TOPIC).getTopicModels());
                break;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // Payloads are ignored, so every partial update does a full rebind.
        onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // The last model decides the count. A LOAD or EMPTY model stays one row. Otherwise its
        // community list replaces it: 5 models with 3 entries give 4 + 3 = 7 rows, and 0 entries
        // give 4. The list must hold at least one model.
        int type = itemModels.get(itemModels.size() - 1).getItemType();
        if (type == NormalItemType.LOAD || type == NormalItemType.EMPTY) {
            return itemModels.size();
        } else {
            int extra = itemModels.get(itemModels.size() - 1).getCommunity().size();
            return itemModels.size() - 1 + extra;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position from the last model's index onward reports the last model's type, which
        // is how the expanded community rows share one view type.
        if (position >= itemModels.size()) {
            return itemModels.get(itemModels.size() - 1).getItemType();
        } else {
            return itemModels.get(position).getItemType();
        }
    }

    /**
     * 刷新Tabs
     */
    public void refreshTabLabels() {
        // Does nothing before the tab row has been created or when no TAB_MENU model exists.
        if (tabLayoutHolder == null || findModelByType(NormalItemType.TAB_MENU) == null) {
            return;
        }
        tabLayoutHolder.resetTabs(findModelByType(NormalItemType.TAB_MENU).getLabel(), selectedTab);
    }

    /**
     * 刷新数据
     */
    public void reload() {
        // Recomputes the tab position before redrawing, since the caller may have changed the
        // model list.
        findTabIndex();
        notifyDataSetChanged();
    }

    public int getTabIndex() {
        return tabIndex;
    }

    /**
     * 找Tab索引
     */
    private void findTabIndex() {
        // Scans the whole list, so the last TAB_MENU model wins; with none, tabIndex keeps its
        // previous value, 0 at first.
        for (int i = 0; i < itemModels.size(); i++) {
            if (itemModels.get(i).getItemType() == NormalItemType.TAB_MENU) {
                tabIndex = i;
            }
        }
    }

    /**
     * 查找类型相应data
     */
    public NormalItemModel findModelByType(int type) {
        // Linear scan returning the first model of the given type, or null when none matches.
        for (NormalItemModel model : itemModels) {
            if (model.getItemType() == type) {
                return model;
            }
        }
        return null;
    }

    public void setTabSelectListener(OnItemChosenListener listener) {
        this.tabSelectListener = listener;
    }

    public void setFriendFlag(boolean flag) {
        this.friendFlag = flag;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Repeat events for the already-selected index are dropped, so the listener fires once per
        // change.
        if (selectedTab == tab.getPosition()) return;
        selectedTab = tab.getPosition();
        // Requires a tab-select listener and a TAB_MENU model. The listener receives the chosen
        // label's code and index before the holder updates its own tab selection and styling.
        tabSelectListener.onItemChosen(findModelByType(NormalItemType.TAB_MENU).getLabel().result.get(selectedTab).code, selectedTab);
        // 选中tab
        tabLayoutHolder.selectTab(tab, selectedTab);
        // 更新当前tab样式
        tabLayoutHolder.updateTabStyle(tab, true);
    }

    /**
     * Resets the old tab's style here, while onTabSelected styles the new one.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // 更新旧tab样式
        tabLayoutHolder.updateTabStyle(tab, false);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    public void setRefreshListener(OnActionListener listener) {
        this.refreshListener = listener;
    }

    public void setShouyeKey(String shouyeKey) {
        this.shouyeKey = shouyeKey;
    }

    /**
     * The loading callbacks are left empty, so this adapter draws no loading indicator.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    /**
     * 列表Item Type
     */
    public static class NormalItemType {
        /**
         * These are the view types returned by getItemViewType and matched in the switches, so
         * each must keep a distinct value; HOT_TOPIC is 12, after EMPTY and LOAD.
         */
        public static final int INDEX_HEAD = 0;
        public static final int SWITCH = 1;
        public static final int RICH_BUTTON = 2;
        public static final int TAB_MENU = 3;
        public static final int FRIEND = 4;
        public static final int CMS = 5;
        public static final int POOR_HELP = 6;
        public static final int SPARE_SEVEN = 7;
        public static final int BANNER = 8;
        public static final int GRID_MENU = 9;
        public static final int HOT_TOPIC = 12;
        public static final int EMPTY = 10;
        public static final int LOAD = 11;
    }

}
