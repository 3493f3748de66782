/*
 * Provides the content-review screen: a collapsing header with the user's head image, and a grid
 * of management entries. onCreateView inflates and wires the views once, keeps the root view for
 * later calls, and runs refreshHeader every time. refreshHeader reads the user and area codes,
 * loads the head image, and rebuilds the grid through initGrid. The header fades out as the app
 * bar collapses. A title given through setTitle is applied in onViewCreated.
 */
package com.lanvatia.commlib.news.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.view.adapter.ItemGridAdapter2;
import com.lanvatia.commlib.user.api.UserNavigator;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.VillageUrls;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.widget.AppBarStateChangeListener;
import com.lanvatia.nflib.widget.HomeGridView;

import java.util.ArrayList;
import java.util.List;

public class MsgAuditFragment extends BaseFragment implements NestedScrollView.OnScrollChangeListener {
    private View rootView;
    private NestedScrollView scrollView;

    private ImageView headImage;

    private TextView titleView;
    private TextView activityIndexView, fansView;

    /**
     * Read from the session and preferences on each refreshHeader.
     */
    private String userCode, areaCode, title;

    private HomeGridView partyGrid;
    private List<ItemBean> items = new ArrayList<>();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view tree and its listeners are built only on the first call. Later calls reuse the
        // same rootView.
        if (rootView == null) {
            rootView = View.inflate(getContext(), R.layout.frag_msg_audit, null);
            hostActivity = getActivity();
            initViews();
        }
        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Runs on every onCreateView, so the head image and grid reflect the current session each
        // time the view is shown.
        refreshHeader();
        return rootView;
    }

    private void initViews() {
        applyHeaderFade(rootView);
        scrollView = (NestedScrollView) rootView.findViewById(R.id.sv_nested);
        scrollView.setOnScrollChangeListener(this);

        headImage = (ImageView) rootView.findViewById(R.id.iv_head);
        partyGrid = (HomeGridView) rootView.findViewById(R.id.gv_party);

        activityIndexView = (TextView) rootView.findViewById(R.id.tv_activity_index);
        fansView = (TextView) rootView.findViewById(R.id.tv_fans);

        titleView = (TextView) rootView.findViewById(R.id.tv_title);
    }

    private void applyHeaderFade(View view) {
        final LinearLayout headLayout = (LinearLayout) view.findViewById(R.id.ll_head);
        final AppBarLayout appBar = (AppBarLayout) view.findViewById(R.id.app_bar);
        // Measuring with 0,0 gives an unspecified spec in both directions, which yields the
        // header's natural height before any layout pass.
        headLayout.measure(0, 0);

        final float headHeight = headLayout.getMeasuredHeight();

        appBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarState state, int i) {
                // The offset from the app bar is zero or negative, so its absolute value is used.
                // For example, with a header height of 200 and an offset of -50, the alpha is 1 -
                // 50/200 = 0.75. Offsets beyond the header height leave the alpha unchanged.
                float offset = Math.abs(i);
                if (offset <= headHeight) {
                    float alpha = 1 - (offset) / headHeight;
                    headLayout.setAlpha(alpha);

                    // Once the bar reports fully expanded or collapsed, the alpha snaps to 1 or 0
                    // instead of using the computed value.
                    if (state != AppBarState.IDLE) {
                        if (state == AppBarState.EXPANDED) {
                            headLayout.setAlpha(1f);
                        } else {
                            headLayout.setAlpha(0f);
                        }
                    }
                }
            }
        });
    }


    private void refreshHeader() {//初始化数据

        userCode = UserSession.getUserId();
        // Falls back to an empty string when no area code has been stored.
        areaCode = AppPrefs.getInstance().getCreativeString("topnews_area_code", "");

        // Stops before any view work if the views have not been looked up yet.
        if (titleView == null) return;

        // Shows the default face when the session has no head image URL.
        if (CommonUtils.isEmptyValue(UserSession.getHeadImg())) {
            ImageLoader2.loadResIdWithHolder(R.mipmap.default_face_man, hostActivity, headImage);
        } else {
            ImageLoader2.loadUrl(UserSession.getHeadImg(), hostActivity, headImage);
        }
        initGrid();
    }

    @Override
    public void onScrollChange(NestedScrollView nestedScrollView, int i, int i1, int i2, int i3) {

    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Reacts only to the new-task view's id and opens the villager page for the session's area,
     * with an empty title.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llayout_new_task) {
            RouteNavigator.openWeb(VillageUrls.getVillagerUrl(UserSession.getAreaId()), "");
        }
    }


    private void initGrid() {
        // Clearing first matters because initGrid runs on every refreshHeader. Without it, the
        // second call would show 8 tiles instead of 4.
        items.clear();
        items.add(new ItemBean("文章管理", "msgaudit_wzgl", R.mipmap.icon_wzgl));
        items.add(new ItemBean("问题管理", "msgaudit_wtgl", R.mipmap.icon_tthlt));
        items.add(new ItemBean("回答管理", "msgaudit_hdgl", R.mipmap.icon_fsgl));
        items.add(new ItemBean("朋友圈管理", "msgaudit_pyqgl", R.mipmap.icon_fsgl));
        ItemGridAdapter2 gridAdapter = new ItemGridAdapter2(hostActivity, items, 3);
        partyGrid.setAdapter(gridAdapter);

        partyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The action is chosen by the tapped item's code rather than its position, so
                // reordering the list above does not change what each tile opens.
                switch (items.get(i).getCode()) {
                    case "msgaudit_wzgl":
                        UserNavigator.openContentByType(hostActivity, "cms", "文章管理", "all");
                        break;
                    case "msgaudit_hdgl":
                        break;
                    case "msgaudit_wtgl":
                        break;
                    case "msgaudit_pyqgl":
                        UserNavigator.openContentByType(hostActivity, "friend", "朋友圈管理", "all");
                        break;
                    default:
                        break;
                }

            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A title is applied only here, after the views exist. Calling setTitle later stores the
        // value but does not change the view until the view is created again.
        if (!CommonUtils.isEmptyValue(title) && titleView != null) {
            titleView.setText(title);
        }
    }

}
