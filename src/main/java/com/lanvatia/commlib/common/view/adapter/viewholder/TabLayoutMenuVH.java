/*
 * Row holding a scrollable tab strip built from dictionary entries, an unread-message banner and
 * an optional settings button. showTabs builds the tabs once, and its later calls only refresh the
 * banner; resetTabs rebuilds them unconditionally. The caller's OnTabSelectedListener receives the
 * selection events. updateTabStyle is public so selection handling can switch a tab's custom view
 * between the bold highlighted and normal looks. remarkType should be set before showTabs, because
 * it picks both the unread count shown and the message list the banner opens.
 */
package com.lanvatia.commlib.common.view.adapter.viewholder;

import android.content.Context;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.user.api.UserNavigator;
import com.lanvatia.nflib.common.UnreadBadgeManager;
import com.lanvatia.nflib.event.MessageDispatcher;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.ViewUtils;

import java.util.List;

/**
 * 通用的支持自定义tab的Tab View
 */

public class TabLayoutMenuVH extends RecyclerView.ViewHolder {
    private TabLayout tabLayout;
    public LinearLayout msgLayout;
    public TextView msgCountView;
    private RelativeLayout rootLayout;
    private RelativeLayout tabContainer;
    private Context context;
    /**
     * Kept from the last dict passed in, so buildTabView can look up names by tab position.
     */
    private List<ZiDian.ResultBean> resultBeans;
    private OnSettingClickListener settingListener;
    /**
     * The default "remark" opens the friends message list; any other value opens the alt-me list
     * with that value as its type.
     */
    private String remarkType = "remark";//消息类型，决定未读数和跳转页面

    public void setSettingListener(OnSettingClickListener settingListener) {
        this.settingListener = settingListener;
    }

    public void setRemarkType(String remarkType) {
        this.remarkType = remarkType;
    }

    public static TabLayoutMenuVH create(Context context, ViewGroup parent, TabLayout.OnTabSelectedListener listener) {
        // Defaults hasSetting to true.
        return create(context, parent, true, listener);
    }

    public static TabLayoutMenuVH create(Context context, ViewGroup parent, boolean hasSetting,
                                         TabLayout.OnTabSelectedListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tab_layout_menu, parent, false);
        return new TabLayoutMenuVH(context, view, hasSetting, listener);
    }


    public TabLayoutMenuVH(Context context, View itemView, boolean hasSetting, TabLayout.OnTabSelectedListener listener) {
        super(itemView);
        tabLayout = itemView.findViewById(R.id.tab_layout);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Added before any tab exists, so the listener also receives the selections made while
        // showTabs or resetTabs add tabs.
        tabLayout.addOnTabSelectedListener(listener);
        msgLayout = (LinearLayout) itemView.findViewById(R.id.msg_ll);
        msgCountView = (TextView) itemView.findViewById(R.id.msg_count);
        View lineView = itemView.findViewById(R.id.line_view);
        LinearLayout settingLL = (LinearLayout) itemView.findViewById(R.id.setting_ll);
        settingLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is read at click time, so setSettingListener may be called after
                // construction.
                if (settingListener == null) {
                    ItemRouter.openDynamicSetting(TabLayoutMenuVH.this.context);
                } else {
                    settingListener.onSettingClick();
                }
            }
        });
        // Assigned after the listeners are created; that is enough because they only read context
        // when clicked.
        this.context = context;
        if (hasSetting) {
            lineView.setVisibility(View.VISIBLE);
            settingLL.setVisibility(View.VISIBLE);
        } else {
            settingLL.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }
        tabContainer = (RelativeLayout) itemView.findViewById(R.id.tab_layout_container_fl);
        rootLayout = (RelativeLayout) itemView.findViewById(R.id.tab_layout_root_rl);
        msgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (remarkType.equals("remark")) {
                    UserNavigator.openFriendsMessageList(TabLayoutMenuVH.this.context);
                } else {
                    UserNavigator.openAltMeMessageList(TabLayoutMenuVH.this.context, remarkType);
                }
                // The banner is not hidden here; its visibility follows the cleared count on the
                // next showTabs call.
                UnreadBadgeManager.clearTypeCount(remarkType);
                MessageDispatcher.getInstance().send(10000);
            }
        });
    }

    public void showTabs(ZiDian dict, int start) {
        if (dict == null) return;
        // Runs even when tabs already exist, so each rebind refreshes the banner. A count of 3
        // shows "3条新消息", and 0 hides it.
        int count = UnreadBadgeManager.getCountByType(remarkType);
        if (count == 0) {
            msgLayout.setVisibility(View.GONE);
        } else {
            msgLayout.setVisibility(View.VISIBLE);
            msgCountView.setText(count + "条新消息");
        }
        // Once tabs exist, later calls stop here, and a changed dict is ignored; resetTabs is the
        // way to rebuild them.
        if (tabLayout.getTabCount() != 0) {
            return;
        }
        resultBeans = dict.result;
        tabLayout.removeAllTabs();
        for (int i = 0; i < dict.result.size(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tabLayout.addTab(tab.setText(dict.result.get(i).name));
            // Only a start inside 0..size-1 is selected here; otherwise the selection is left to
            // TabLayout's own default.
            if (start == i) {
                tab.select();
            }
        }
        ViewUtils.adjustTabWidth(tabLayout);
        // Custom views replace the default tab labels, and each one takes its name from
        // resultBeans at the same position.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null)
                tab.setCustomView(buildTabView(i));
        }
        // Only the selected tab gets the highlighted style; the others keep the layout's default
        // look until updateTabStyle is called with false.
        updateTabStyle(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()), true);
    }

    private View buildTabView(int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_item, null);
        TextView tabTextView = (TextView) view.findViewById(R.id.tab_item_textview);
        tabTextView.setText(resultBeans.get(position).name);
        return view;
    }

    /**
     * true gives bold text in nf_orange and false gives normal text in grgray; both copy
     * tab.getText() into the custom view. A null tab, or one without a custom view, is skipped.
     */
    public void updateTabStyle(TabLayout.Tab tab, boolean isChose) {
        if (tab == null || tab.getCustomView() == null)
            return;
        if (isChose) {
            TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tab_item_textview);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView.setTextColor(context.getResources().getColor(R.color.nf_orange));
            textView.setText(tab.getText());
        } else {
            TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tab_item_textview);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            textView.setTextColor(context.getResources().getColor(R.color.grgray));
            textView.setText(tab.getText());
        }
    }


    public void selectTab(TabLayout.Tab tab, int position) {
        // Compared by reference, so the tab at position is selected only when it is not the one
        // passed in. position must be a valid index.
        if (tabLayout.getTabAt(position) != tab) {
            tabLayout.getTabAt(position).select();
        }
    }

    /**
     * Unlike showTabs, this installs no custom views and does not refresh the banner, so
     * updateTabStyle has no effect on the tabs it creates.
     */
    public void resetTabs(ZiDian dict, int start) {
        if (dict == null) return;
        resultBeans = dict.result;
        tabLayout.removeAllTabs();
        for (int i = 0; i < dict.result.size(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tabLayout.addTab(tab.setText(dict.result.get(i).name));
            if (start == i) {
                tab.select();
            }
        }
        ViewUtils.adjustTabWidth(tabLayout);


    }

    public interface OnSettingClickListener {
        void onSettingClick();
    }
}
