/*
 * Backs a RecyclerView with a PoorMainModel, which decides each position's view type and data.
 * onCreateViewHolder inflates one layout per type, and onBindViewHolder casts the holder and hands
 * it to a bind helper. The cadre and normal header items both read model.poorMainGanbuInfos and
 * fill their menu lists through bindMenu. Callers register four listeners through setters, and
 * binding hands them on to the views. Creating the menu-type holder records its menu parent and
 * container, which moveMenu later uses to move the container out to another ViewGroup and back.
 */
package com.lanvatia.poverty.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lanvatia.commlib.common.model.BannerBean;
import com.lanvatia.commlib.common.view.adapter.MenuAdapter;
import com.lanvatia.nflib.common.AnalyticsEvents;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.common.baseadapter.MultiItemTypeAdapter;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.VillageUrls;
import com.lanvatia.nflib.utils.BannerImageLoader;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ScreenUtils2;
import com.lanvatia.nflib.utils.SelectionListener;
import com.lanvatia.nflib.view.viewholder.EmptyVH;
import com.lanvatia.nflib.view.viewholder.LoadErrorVh;
import com.lanvatia.nflib.view.viewholder.LoadVh;
import com.lanvatia.nflib.widget.CmsImageLayout;
import com.lanvatia.nflib.widget.NoScrollListView;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.model.FuPinGanBuBean;
import com.lanvatia.poverty.model.PoorMainModel;
import com.lanvatia.poverty.model.PovertySummarizedInfo;
import com.lanvatia.poverty.view.viewholder.PovertyRecordVh;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class PoorMainAdapter extends RecyclerView.Adapter {

    public static final int POOR_MENU_TYPE = 2;
    /**
     * Used for resources, for inflating the record list layout, and cast to Activity in bindMenu,
     * so it must be an Activity whenever configMenus is non-null.
     */
    protected Context context;
    /**
     * Set only when a menu-type holder is created, so it holds the views of the most recently
     * created one; while it is null, moveMenu does nothing.
     */
    private ViewGroup menuParent;  //菜单的parent
    private ViewGroup menuContainer;

    private PoorMainModel model;

    /**
     * Called with the area name TextView when the area row is clicked, and with the tab index (0
     * or 1, from the two tabs RangeVH adds) when a tab is selected.
     */
    private SelectionListener rangeListener;                    //地区和tab选择变化回调
    private MenuAdapter.OnMenuSelectListener menuListener;      //菜单的的点击事件回调
    /**
     * One listener is shared by the cadre item's statistics, record and edit views and the normal
     * item's two buttons, so it must tell them apart by the clicked view.
     */
    private View.OnClickListener buttonClickListener;            //按钮的点击事件，放到一个事件里回调
    /**
     * Given only to the error-state holder (type 100003).
     */
    private MultiItemTypeAdapter.OnItemClickListener itemClickListener;     //item的点击事件

    public void setRangeListener(SelectionListener rangeListener) {
        this.rangeListener = rangeListener;
    }

    public void setMenuListener(MenuAdapter.OnMenuSelectListener menuListener) {
        this.menuListener = menuListener;
    }

    public void setButtonClickListener(View.OnClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    public void setItemClickListener(MultiItemTypeAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public PoorMainAdapter(Context context, PoorMainModel model) {
        this.context = context;
        this.model = model;
    }

    @Override
    public int getItemViewType(int position) {
        // The model alone maps a position to a type; onBindViewHolder re-reads it, so its casts
        // match the holder created for that same type.
        return model.getItemType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case PoorMainModel.ITEM_TYPE_GANBU:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_poor_ganbu, null, false);
                return new GanbuVh(view);
            case PoorMainModel.ITEM_TYPE_NORMAL:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_poor_normal, null, false);
                return new NormalVh(view);
            case PoorMainModel.ITEM_TYPE_MENU:
                // Only this type and the three state types inflate against the parent with
                // attachToRoot false, so the root gets layout params from the RecyclerView without
                // being attached.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area_view, parent, false);
                // Kept in fields for moveMenu; creating another menu holder replaces these
                // references.
                menuParent = (ViewGroup) view.findViewById(R.id.menu_parent_ll);
                menuContainer = (ViewGroup) view.findViewById(R.id.ll_menu);
                return new RangeVH(view);
            case PoorMainModel.ITEM_TYPE_LIST_BANGFUDONGTAI:
                // Inflates with the adapter's context rather than the parent's, and
                // PovertyRecordVh is also given that context.
                view = LayoutInflater.from(context).inflate(R.layout.item_fupin_record_list, null, false);
                return new PovertyRecordVh(context, view);
            case PoorMainModel.ITEM_TYPE_LIST_FUPINGONGSHI:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cms_layout, null, false);
                return new CmsVh(view);
            case 100000:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listload_layout, parent, false);
                return new LoadVh(context, view);
            case 100002:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_layout, parent, false);
                return new EmptyVH(context, view);
            case 100003:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.state_error_layout, parent, false);
                return new LoadErrorVh(context, view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Looks the type up again from the model rather than from the holder.
        int itemtype = getItemViewType(position);
        switch (itemtype) {
            case 100000:
                ((LoadVh) holder).bind();
                break;
            case 100002:
                ((EmptyVH) holder).bind();
                break;
            case 100003:
                // The listener is attached only when set; otherwise the error holder keeps
                // whatever it had before.
                if (itemClickListener != null) {
                    ((LoadErrorVh) holder).setOnItemClickListener(itemClickListener);
                }
                ((LoadErrorVh) holder).bind(position);
                break;
            case PoorMainModel.ITEM_TYPE_GANBU:
                bindGanbu((GanbuVh) holder);
                break;
            case PoorMainModel.ITEM_TYPE_NORMAL:
                bindNormal((NormalVh) holder);
                break;
            case PoorMainModel.ITEM_TYPE_MENU:   //地区选择
                bindRange((RangeVH) holder);
                break;
            case PoorMainModel.ITEM_TYPE_LIST_BANGFUDONGTAI: // 扶贫档案
                // The model must hold a PovertySummarizedInfo.ListBean at positions of this type,
                // or this cast throws ClassCastException.
                PovertySummarizedInfo.ListBean bean = (PovertySummarizedInfo.ListBean) model.getData(position);
                ((PovertyRecordVh) holder).bind(position, bean);
                break;
            case PoorMainModel.ITEM_TYPE_LIST_FUPINGONGSHI:
                bindCms((CmsVh) holder, position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // With no model the count is 0, so no view type or bind call reads the model.
        if (model == null) return 0;
        return model.getCount();
    }

    /**
     * 绑定地区点击和tab切换的回调
     */
    private void bindRange(RangeVH vh) {
        // Re-set on every bind; rangeListener is read at click time, so a listener set after
        // binding still receives clicks.
        vh.areaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rangeListener != null) {
                    rangeListener.onSelect(vh.areaName);
                }
            }
        });
        // The holder is rebound on recycling, so without clearing, each bind would add another
        // listener and one tab change would call onSelect several times.
        vh.tabLayout.clearOnTabSelectedListeners();
        vh.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (rangeListener != null) {
                    rangeListener.onSelect(tab.getPosition());
                }
            }

            // Only a new selection is reported; tapping the tab that is already selected does
            // nothing.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void bindGanbu(final GanbuVh vh) {
        // Name and org text are written only when non-empty, so otherwise a rebound holder keeps
        // its earlier text; the hint string is set only when a user is present.
        FuPinGanBuBean bean = model.poorMainGanbuInfos.fuPinGanBuBean;
        if(bean!=null){
            if(bean.user!=null){
                if (!CommonUtils.isEmptyValue(bean.user.name)) {
                    vh.nameText.setText( bean.user.name);
                }
                if (!CommonUtils.isEmptyValue(bean.user.orgname)) {
                    // orgName is the view with id tv_ganbu_introduce, while ganbuIntroduce
                    // receives the fixed hint string.
                    vh.orgName.setText(bean.user.orgname);
                }
                vh.ganbuIntroduce.setText(context.getResources().getString(R.string.povertyganbuhint));
            }
        }
        // Both branches set the same four properties (statistics visibility, type label, record
        // background, text colour), so a recycled holder never carries over the other role's look.
        if (model.poorMainGanbuInfos.isleader) {
            vh.inVillageStatistic.setVisibility(View.VISIBLE);
            vh.nameTypeText.setText("驻村帮扶");
            vh.helpRecorder.setBackgroundResource(R.drawable.background_line_red);
            vh.writeRecorder.setTextColor(context.getResources().getColor(R.color.nf_orange));
        } else {
            vh.inVillageStatistic.setVisibility(View.GONE);
            vh.helpRecorder.setBackgroundResource(R.drawable.nf_orange_bg);
            vh.writeRecorder.setTextColor(context.getResources().getColor(R.color.white));
            vh.nameTypeText.setText("结对帮扶");
        }

        // Attached even when the statistics view is hidden; the shared listener receives the
        // clicked view.
        vh.inVillageStatistic.setOnClickListener(buttonClickListener);
        vh.helpRecorder.setOnClickListener(buttonClickListener);
        vh.editView.setOnClickListener(buttonClickListener);

        //菜单图标
        bindMenu(vh.menuList);

    }


    /**
     * 默认员工的view
     */
    private void bindNormal(NormalVh vh) {
        bindMenu(vh.menuList);

        // When the banner list is null, the banner is left unconfigured and not started.
        if (model.poorMainGanbuInfos.bannerBeenList != null) {

            final List<BannerBean> banners = model.poorMainGanbuInfos.bannerBeenList;
            Banner banner = vh.banner;
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) banner.getLayoutParams(); //取控件当前的布局参数
            //按屏幕宽度的比例改变控件的高度
            double widthScreen = (double) ScreenUtils2.getScreenWidth(context);
            // Keeps a 3.75 : 1 aspect ratio from screen width; a 720 px wide screen gives
            // (int)(720 / 3.75) = 192 px of height.
            linearParams.height = (int) (widthScreen / 3.75);
            banner.setLayoutParams(linearParams);


            // Only non-empty image strings are collected, and setImages is skipped when none
            // remain, so the banner is still styled and started but without new images.
            List<String> strBanners = new ArrayList<>();
            for (BannerBean bean : banners) {
                if (!CommonUtils.isEmptyValue(bean.image)) {
                    strBanners.add(bean.image);
                }
            }
            if (strBanners.size() != 0) {
                banner.setImages(strBanners);
            }
            //设置banner样式
            banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
            //设置图片加载器
            banner.setImageLoader(new BannerImageLoader());
            //设置banner动画效果
            banner.setBannerAnimation(Transformer.Default);
            //设置自动轮播
            banner.isAutoPlay(true);
            //设置轮播时间
            banner.setDelayTime(3500);
            //设置指示器位置（当banner模式中有指示器时）
            banner.setIndicatorGravity(BannerConfig.CENTER);
            //设置点击事件
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // The click position is used directly to index banners; the opened URL is the
                    // banner url followed by "?userId=" and the current user id, after the click
                    // is logged under "index_banner".
                    if (banners != null && banners.size() > 0) {
                        AnalyticsEvents.onEventWithName("index_banner", banners.get(position).url);
                        RouteNavigator.openWebUrl(banners.get(position).url + "?userId=" + UserSession.getUserId(), "");
                    }
                }
            });
            //banner设置方法全部调用完毕时最后调用
            if (context != null) {
                // start() comes after all the setters, as the comment above says it must.
                banner.start();
            }
        }

        // An empty description leaves the previous text in place.
        if (!CommonUtils.isEmptyValue(model.poorMainGanbuInfos.dec)) {
            vh.introduce.setText(model.poorMainGanbuInfos.dec);
        }

        vh.toQuestionButton.setOnClickListener(buttonClickListener);
        vh.toSuggestButton.setOnClickListener(buttonClickListener);

    }


    /**
     * A new MenuAdapter is built on every bind with the menuListener current at that moment, so
     * setMenuListener must be called before binding for taps to reach it.
     */
    private void bindMenu(NoScrollListView listView) {
        if (model.poorMainGanbuInfos.configMenus != null) {
            MenuAdapter menuAdapter = new MenuAdapter(((Activity) context), model.poorMainGanbuInfos.configMenus, 2);
            menuAdapter.setOnMenuSelectListener(menuListener);
            listView.setAdapter(menuAdapter);
        }
    }

    private void bindCms(final CmsVh holder, int position) {
        final PovertySummarizedInfo.ListBean item = (PovertySummarizedInfo.ListBean) model.getData(position);


        if (!CommonUtils.isEmptyValue(item.addtime)) {
            // addtime is parsed as a long and formatted by DateUtils; a non-numeric value makes
            // Long.parseLong throw NumberFormatException.
            holder.time.setText(DateUtils.formatDateTime(Long.parseLong(item.addtime)));
        } else {
            holder.time.setText("");
        }


        // Three cases by image count: more than two shows the grid, one or two shows only the
        // first image as a cover (so with two images the second is not shown), and null or empty
        // hides both.
        if (item.imgs != null && item.imgs.size() > 2) {
            holder.cover.setVisibility(View.GONE);
            holder.imageGrid.setVisibility(View.VISIBLE);
            CmsImageLayout.CmsImageAdapter adapter = new CmsImageLayout.CmsImageAdapter(context, item.imgs);
            holder.imageGrid.setAdapter(adapter);

        } else if (item.imgs != null && (item.imgs.size() == 1 || item.imgs.size() == 2)) {
            holder.cover.setVisibility(View.VISIBLE);
            holder.imageGrid.setVisibility(View.GONE);
            ImageLoader2.loadThumb600(context, item.imgs.get(0), holder.cover);

        } else {
            holder.cover.setVisibility(View.GONE);
            holder.imageGrid.setVisibility(View.GONE);

        }

        // The video badge shows only when infotype equals "video" exactly.
        if (!CommonUtils.isEmptyValue(item.infotype) && item.infotype.equals("video")) {
            holder.video.setVisibility(View.VISIBLE);
        } else {
            holder.video.setVisibility(View.GONE);
        }
        if (!CommonUtils.isEmptyValue(item.author)) {
            holder.name.setText(item.author);
        } else {
            // Each text field is set in both branches, with a fallback when empty, so recycled
            // holders never show the previous item's text.
            holder.name.setText("佚名");
        }
        if (!CommonUtils.isEmptyValue(item.areaName)) {
            holder.area.setText(item.areaName);
        } else {
            holder.area.setText("");
        }
        if (!CommonUtils.isEmptyValue(item.title)) {
            holder.title.setText(item.title);
        } else {
            holder.title.setText("");
        }

        // Both a tap on the whole item and a tap on a grid cell open the same detail page, built
        // from item.id.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteNavigator.openWebUrl(VillageUrls.getCmsDetailUrl(item.id), "");
            }
        });
        holder.imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RouteNavigator.openWebUrl(VillageUrls.getCmsDetailUrl(item.id), "");
            }
        });

    }


    /**
     * With b true the menu container moves from its own parent into vg; with b false it moves
     * back. The indexOfChild checks make repeated calls with the same b do nothing, and vg must be
     * non-null once menuParent is set.
     */
    public void moveMenu(boolean b, ViewGroup vg) {
        if (menuParent == null) {
            return;
        }
        if (b) {
            if (menuParent.indexOfChild(menuContainer) != -1) {
                menuParent.removeView(menuContainer);
                vg.addView(menuContainer);
            }
        } else {
            if (vg.indexOfChild(menuContainer) != -1) {
                vg.removeView(menuContainer);
                menuParent.addView(menuContainer);
            }
        }
    }

    /**
     * Holder for the area selector and its tab strip; its ids come from the commlib resources
     * except line_tv.
     */
    public static class RangeVH extends RecyclerView.ViewHolder {
        public LinearLayout areaLayout;
        public TabLayout tabLayout;
        public TextView areaName;
        public TextView lineText;


        public RangeVH(View itemView) {
            super(itemView);
            areaLayout = itemView.findViewById(com.lanvatia.commlib.R.id.area_ll);
            tabLayout = itemView.findViewById(com.lanvatia.commlib.R.id.tablayout);
            // Tabs are added once, when the holder is built, so rebinding never duplicates them;
            // their order fixes the indices 0 and 1 passed to rangeListener.
            tabLayout.addTab(tabLayout.newTab().setText("帮扶动态"));
            tabLayout.addTab(tabLayout.newTab().setText("扶贫公示"));

            areaName = itemView.findViewById(com.lanvatia.commlib.R.id.area_name_tv);
            lineText = itemView.findViewById(R.id.line_tv);
        }
    }

    /**
     * Holder for one published content row; all ids come from the nflib resources.
     */
    public static class CmsVh extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView cover;
        public CmsImageLayout imageGrid;
        public TextView name;
        public TextView time;
        public TextView area;
        public ImageView video;
        public View root;
        public LinearLayout emptyLayout;

        public CmsVh(View itemView) {
            super(itemView);
            root = itemView;
            title = itemView.findViewById(com.lanvatia.nflib.R.id.tv_title);
            cover = itemView.findViewById(com.lanvatia.nflib.R.id.iv_single);
            imageGrid = itemView.findViewById(com.lanvatia.nflib.R.id.village_grid);
            name = itemView.findViewById(com.lanvatia.nflib.R.id.tv_name);
            time = itemView.findViewById(com.lanvatia.nflib.R.id.tv_time);
            area = itemView.findViewById(com.lanvatia.nflib.R.id.tv_area);
            video = itemView.findViewById(com.lanvatia.nflib.R.id.iv_video);
            emptyLayout = itemView.findViewById(com.lanvatia.nflib.R.id.empty_layout);
        }
    }

    /**
     * Holder for the cadre header; bindGanbu fills the text views and role styling, and its
     * menuList goes through bindMenu.
     */
    public static class GanbuVh extends RecyclerView.ViewHolder {
        public RoundedImageView head;
        public TextView nameText;
        public TextView nameTypeText;
        public TextView orgName;
        public TextView editView;  // 编辑管理
        public TextView ganbuIntroduce;
        public LinearLayout inVillageStatistic;
        public TextView writeRecorder;
        public LinearLayout helpRecorder;
        public LinearLayout ganbuLayout;
        public NoScrollListView menuList;
        public View root;

        public GanbuVh(View itemView) {
            super(itemView);
            head = itemView.findViewById(R.id.iv_head);
            nameText = itemView.findViewById(R.id.tv_ganbu_name);
            nameTypeText = itemView.findViewById(R.id.tv_ganbu_name_type);
            orgName = itemView.findViewById(R.id.tv_ganbu_introduce);
            editView = itemView.findViewById(R.id.tv_ganbu_edit);
            ganbuIntroduce = itemView.findViewById(R.id.tv_ganbuIntroduce);
            inVillageStatistic = itemView.findViewById(R.id.ll_invillagestatisc);
            writeRecorder = itemView.findViewById(R.id.tv_write_recorder);
            helpRecorder = itemView.findViewById(R.id.ll_helpRecorder);
            ganbuLayout = itemView.findViewById(R.id.ll_ganbu);
            menuList = itemView.findViewById(R.id.list_menu);
        }
    }

    /**
     * Holder for the header shown to ordinary users: banner, description, two buttons and menu
     * list.
     */
    public static class NormalVh extends RecyclerView.ViewHolder {
        public Banner banner;
        public TextView introduce;
        public Button toQuestionButton;
        public Button toSuggestButton;
        public LinearLayout layout;
        public NoScrollListView menuList;

        public View root;

        public NormalVh(View itemView) {
            super(itemView);
            root = itemView;
            banner = itemView.findViewById(R.id.banner);
            introduce = itemView.findViewById(R.id.tv_normal_introduce);
            toQuestionButton = itemView.findViewById(R.id.btn_toQuestion);
            toSuggestButton = itemView.findViewById(R.id.btn_toSuugest);
            layout = itemView.findViewById(R.id.ll_normal);
            // Uses the same id list_menu as GanbuVh, so bindMenu fills either holder's list the
            // same way.
            menuList = itemView.findViewById(R.id.list_menu);

        }
    }
}
