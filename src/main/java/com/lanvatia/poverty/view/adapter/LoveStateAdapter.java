/*
 * Adapter for a RecyclerView screen whose rows are all described by a LoveStateMainModel: the
 * model supplies the row count, each row's type and the data, and this class inflates and fills
 * one holder type per row kind: a profile row, a banner/intro row, a menu grid, an area and tab
 * selector, an empty-state row and repeated list entries. List rows change their images, labels,
 * time format and click target with the model's current tab type. Clicks are passed to navigators
 * or to listeners the host registers with setEmptyListener and setRangeListener. toggleMenu moves
 * the selector's menu bar, captured when the area-select row is created, between that row and a
 * container the host supplies.
 */
package com.lanvatia.poverty.view.adapter;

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
import com.lanvatia.commlib.common.model.ConfigMenu;
import com.lanvatia.commlib.common.view.adapter.ManageGridAdapter;
import com.lanvatia.commlib.knowall.navigation.KnowAllNavigator;
import com.lanvatia.commlib.user.api.UserNavigator;
import com.lanvatia.commlib.widget.viewholder.NFViewHolder;
import com.lanvatia.nflib.common.AnalyticsEvents;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.ActivityUrls;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.utils.BannerImageLoader;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ScreenUtils2;
import com.lanvatia.nflib.utils.SelectionListener;
import com.lanvatia.nflib.widget.CmsImageLayout;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.common.PovertyNavigator;
import com.lanvatia.poverty.model.LoveStateMainModel;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class LoveStateAdapter extends RecyclerView.Adapter {
    /**
     * Package-visible; used for inflation, image loading and navigation from click handlers.
     */
    Context context;
    /**
     * Single source of row count, row types and content; the adapter only reads it, so the host
     * changes it and then notifies the adapter.
     */
    private LoveStateMainModel model;
    private NFEmptyView.OnEmptyClickListener emptyListener;
    private SelectionListener rangeListener;
    /**
     * The area-select row's menu container and the menu bar inside it, set each time that row type
     * is created; toggleMenu moves the bar out of and back into this container.
     */
    private ViewGroup menuParent;
    private ViewGroup menuLayout;

    public LoveStateAdapter(Context context, LoveStateMainModel model) {
        this.context = context;
        this.model = model;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view;
        switch (i) {
            case LoveStateMainModel.ITEM_TYPE_GANBU:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_lovestate_ganbu, null, false);
                return new GanbuVh(view);
            case LoveStateMainModel.ITEM_TYPE_NORMAL:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_lovestate_normal, null, false);
                return new NormalVh(view);
            case LoveStateMainModel.ITEM_TYPE_MENU:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_statemenu, null, false);
                return new NFViewHolder.MenuVh(view);
            case LoveStateMainModel.ITEM_TYPE_AREASELECT:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_area_view, viewGroup, false);
                menuParent = view.findViewById(R.id.menu_parent_ll);
                menuLayout = view.findViewById(R.id.ll_menu);
                return new RangeVH(view);
            case LoveStateMainModel.ITEM_EMPTY: {
                NFEmptyView emptyView = new NFEmptyView(context);
                return new NFViewHolder.NfEmptyRvVholder(emptyView);
            }
            case LoveStateMainModel.ITEM_LIST:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_lovestatelist_layout, null, false);
                return new ListVh(view);
            default: {
                NFEmptyView emptyView = new NFEmptyView(context);
                return new NFViewHolder.NfEmptyRvVholder(emptyView);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        switch (getItemViewType(i)) {
            case LoveStateMainModel.ITEM_TYPE_GANBU: {
                GanbuVh vh = (GanbuVh) viewHolder;
                bindGanbu(vh);
                break;
            }
            case LoveStateMainModel.ITEM_TYPE_NORMAL: {
                NormalVh vh = (NormalVh) viewHolder;
                bindNormal(vh);
                break;
            }
            case LoveStateMainModel.ITEM_TYPE_MENU: {
                NFViewHolder.MenuVh vh = (NFViewHolder.MenuVh) viewHolder;
                bindMenu(vh);
                break;
            }
            case LoveStateMainModel.ITEM_TYPE_AREASELECT: {
                RangeVH vh = (RangeVH) viewHolder;
                bindRange(vh);
                break;
            }
            case LoveStateMainModel.ITEM_EMPTY: {
                NFViewHolder.NfEmptyRvVholder vh = (NFViewHolder.NfEmptyRvVholder) viewHolder;
                bindEmptyView(vh, model.EmptyState);
                break;
            }
            case LoveStateMainModel.ITEM_LIST:
                ListVh vh = (ListVh) viewHolder;
                bindListItem(vh, i);
                break;
        }
    }

    /**
     * Fills one entry of model.ListBeans; the bean index is the adapter position minus the static
     * rows ahead of the list. Example: with getAllStaticCount() of 4, position 4 shows
     * ListBeans[0] and position 6 shows ListBeans[2]. An empty list returns at once, leaving the
     * row unfilled.
     */
    private void bindListItem(ListVh vh, int i) {
        if (model.ListBeans.size()==0){
            return;
        }
        FriendListBean bean = model.ListBeans.get(i - model.getAllStaticCount());
        // An empty title leaves the text from the layout or from an earlier bind of this recycled
        // holder.
        if (!CommonUtils.isEmptyValue(bean.title)) {
            vh.titleText.setText(bean.title);
        }
        // "aixinjuanzhen" beans keep images under content, "shehuiqiuzhu" beans at top level; any
        // other tab type leaves the image views as they were.
        if (model.getTabType().equals("aixinjuanzhen")) {
            bindContentImages(vh, bean);
        } else if (model.getTabType().equals("shehuiqiuzhu")) {
            bindListImages(vh, bean);
        }
        if (model.getTabType().equals("shehuiqiuzhu")){
            // The count label is shown only on the "shehuiqiuzhu" tab and only when helpPeoples
            // exists with a positive helpNum; every other case hides it, so a recycled holder
            // never shows a stale count.
            if (bean.helpPeoples!=null&&bean.helpPeoples.helpNum>0){
                String str = "共"+bean.helpPeoples.helpNum+"人帮助";
                vh.helpName.setVisibility(View.VISIBLE);
                vh.helpName.setText(str);
            }else {
                vh.helpName.setVisibility(View.GONE);
            }
        } else {
            vh.helpName.setVisibility(View.GONE);
        }
        // On "shehuiqiuzhu" the timestamp is formatted as parsed, on other tabs after multiplying
        // by 1000, so "1500" becomes 1500000. A null or non-numeric timestamp throws
        // NumberFormatException, which is caught, leaving the time text unchanged.
        try {
            if (model.getTabType().equals("shehuiqiuzhu")){
                String times = DateUtils.formatDateTime(Long.parseLong(bean.timestamp));
                vh.timeText.setText(times);
            }else {
                String times = DateUtils.formatDateTime(Long.parseLong(bean.timestamp) * 1000);
                vh.timeText.setText(times);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (model.getTabType().equals("shehuiqiuzhu")){
            vh.helpHint.setText("帮帮ta");
        }else {
            vh.helpHint.setText("我需要帮助");
        }
        // The tab type is read when the click happens, not at bind time: "shehuiqiuzhu" opens the
        // social-aid web page from areacode and id, "aixinjuanzhen" opens the detail screen by id,
        // and any other tab does nothing.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model.getTabType().equals("shehuiqiuzhu")){
                    RouteNavigator.openWebUrl2(ActivityUrls.socialAidUrl(bean.areacode,bean.id));
                }else if (model.getTabType().equals("aixinjuanzhen")){
                    KnowAllNavigator.startDetailsById(context,bean.id);
                }
            }
        });

    }

    /**
     * Chooses the image display from the top-level imgs count: three or more fill the grid, one or
     * two show only the first image in the single view, and null or empty hides both. Example: two
     * images show imgs.get(0) alone.
     */
    private void bindListImages(ListVh vh, FriendListBean bean) {
        if (bean.imgs != null && (bean.imgs.size() > 2)) {
            vh.singleImage.setVisibility(View.GONE);
            vh.imageGrid.setVisibility(View.VISIBLE);
            CmsImageLayout.CmsImageAdapter adapter = new CmsImageLayout.CmsImageAdapter(context, bean.imgs);
            vh.imageGrid.setAdapter(adapter);
            // Every cell in the grid opens the same social-aid page; the clicked position is not
            // used.
            vh.imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    RouteNavigator.openWebUrl2(ActivityUrls.socialAidUrl(bean.areacode,bean.id));
                }
            });
        } else if (bean.imgs != null && (bean.imgs.size() == 1 || bean.imgs.size() == 2)) {
            vh.singleImage.setVisibility(View.VISIBLE);
            vh.singleImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteNavigator.openWebUrl2(ActivityUrls.socialAidUrl(bean.areacode,bean.id));
                }
            });
            vh.imageGrid.setVisibility(View.GONE);
            ImageLoader2.loadImage(context, bean.imgs.get(0), vh.singleImage);
        } else {
            vh.singleImage.setVisibility(View.GONE);
            vh.imageGrid.setVisibility(View.GONE);
        }
    }

    /**
     * Same count rules as bindListImages but applied to content.imgs, which needs both content and
     * its imgs to be non-null. Its click handlers re-check the tab type at click time, like the
     * row click.
     */
    private void bindContentImages(ListVh vh, FriendListBean bean) {
        if (bean.content != null && bean.content.imgs != null && (bean.content.imgs.size() > 2)) {
            vh.singleImage.setVisibility(View.GONE);
            vh.imageGrid.setVisibility(View.VISIBLE);
            CmsImageLayout.CmsImageAdapter adapter = new CmsImageLayout.CmsImageAdapter(context, bean.content.imgs);
            vh.imageGrid.setAdapter(adapter);
            vh.imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (model.getTabType().equals("shehuiqiuzhu")){
                        RouteNavigator.openWebUrl2(ActivityUrls.socialAidUrl(bean.areacode,bean.id));
                    }else if (model.getTabType().equals("aixinjuanzhen")){
                        KnowAllNavigator.startDetailsById(context,bean.id);
                    }
                }
            });
        } else if (bean.content != null && bean.content.imgs != null && (bean.content.imgs.size() == 1 || bean.content.imgs.size() == 2)) {
            vh.singleImage.setVisibility(View.VISIBLE);
            vh.singleImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model.getTabType().equals("shehuiqiuzhu")){
                        RouteNavigator.openWebUrl2(ActivityUrls.socialAidUrl(bean.areacode,bean.id));
                    }else if (model.getTabType().equals("aixinjuanzhen")){
                        KnowAllNavigator.startDetailsById(context,bean.id);
                    }
                }
            });
            vh.imageGrid.setVisibility(View.GONE);
            ImageLoader2.loadImage(context, bean.content.imgs.get(0), vh.singleImage);
        } else {
            vh.singleImage.setVisibility(View.GONE);
            vh.imageGrid.setVisibility(View.GONE);
        }
    }

    /**
     * Applied during binding, so a listener set after an empty row is bound reaches it only when
     * that row is bound again.
     */
    public void setEmptyListener(NFEmptyView.OnEmptyClickListener listener) {
        this.emptyListener = listener;
    }

    /**
     * Sets the view visible before applying the model's EmptyState; without a listener the view
     * keeps whatever click handler it already had.
     */
    private void bindEmptyView(NFViewHolder.NfEmptyRvVholder vh, int emptyState) {
        vh.emptyView.setVisibility(View.VISIBLE);
        vh.emptyView.setState(emptyState);
        if (emptyListener != null) {
            vh.emptyView.setEmptyOnclickListner(emptyListener);
        }
    }

    /**
     * Falls back to the default face drawable when the session has no head image. The name, duty
     * and job texts are written only when non-empty, so an empty value keeps the previous text.
     */
    private void bindGanbu(GanbuVh vh) {
        if (CommonUtils.isEmptyValue(UserSession.getHeadImg())) {
            vh.headImage.setImageResource(R.mipmap.default_face_man);
        } else {
            ImageLoader2.loadAvatar(context,UserSession.getHeadImg(),vh.headImage);
        }
        if (model.mechanismBean!=null){
            if (!CommonUtils.isEmptyValue(model.mechanismBean.getName())){
                vh.nameText.setText(model.mechanismBean.getName());
            }
            if (!CommonUtils.isEmptyValue(model.mechanismBean.duty)){
                vh.dutyText.setText(model.mechanismBean.duty);
            }
            if (!CommonUtils.isEmptyValue(model.mechanismBean.getJob())){
                vh.jobText.setText(model.mechanismBean.getJob());
            }
        }
        // Both actions read mechanismBean's orgname when clicked, so they use the model's value at
        // that moment, not at bind time.
        vh.donateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PovertyNavigator.openPutLoveDonate(context,model.mechanismBean.getOrgname());
            }
        });
        vh.putShehuiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PovertyNavigator.openPutSheHuiQiuZhu(context,model.mechanismBean.getOrgname());
            }
        });

    }

    /**
     * Fills the intro text and, when a banner list exists, configures and starts the banner:
     * height is screen width divided by 3.75 and truncated, so a 1080 px wide screen gives 288 px.
     */
    private void bindNormal(NormalVh vh) {
        if (!CommonUtils.isEmptyValue(model.dec))
            vh.introText.setText(model.dec);
        if (model.bannerBeenList != null) {
            List<BannerBean> bannerBeanList = model.bannerBeenList;
            Banner banner = vh.banner;
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) banner.getLayoutParams();
            linearParams.height = (int) (ScreenUtils2.getScreenWidth(context) / 3.75);
            banner.setLayoutParams(linearParams);
            //设置图片集合
            List<String> imageUrls = new ArrayList<>();
            // Beans whose image is empty are skipped, and setImages is called only when at least
            // one URL remains.
            for (BannerBean bean : bannerBeanList) {
                if (!CommonUtils.isEmptyValue(bean.image))
                    imageUrls.add(bean.image);
            }
            if (imageUrls.size() != 0) {
                banner.setImages(imageUrls);
            }
            banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
            banner.setImageLoader(new BannerImageLoader());
            banner.setBannerAnimation(Transformer.Default);
            // Auto-plays with a 3500 ms delay between pages and a centered circle indicator.
            banner.isAutoPlay(true);
            banner.setDelayTime(3500);
            banner.setIndicatorGravity(BannerConfig.CENTER);
            // The click opens the bean's url with the session user id appended as a userId query
            // parameter, after logging an "index_banner" event with that url.
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    if (bannerBeanList == null || bannerBeanList.size() <= 0) {
                        return;
                    }
                    AnalyticsEvents.onEventWithName("index_banner", bannerBeanList.get(position).url);
                    RouteNavigator.openWebUrl(bannerBeanList.get(position).url + "?userId=" + UserSession.getUserId(), "");
                }
            });
            // Playback starts only when the adapter was given a context.
            if (context != null) {
                banner.start();
            }
        }
        vh.donateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PovertyNavigator.openPutLoveDonate(context,model.mechanismBean.getOrgname());
            }
        });
        vh.questionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the VIP account list with fixed category arguments; nothing from the model
                // is passed.
                UserNavigator.openVipAccountList(context,"guanfangzhanghao","aixinyizhan","求助咨询");
            }
        });
    }

    /**
     * A new ManageGridAdapter is made on every bind over model.menuDatas. A click copies only code
     * and name from the clicked item into a new ConfigMenu.ListBean for menu navigation.
     */
    private void bindMenu(NFViewHolder.MenuVh vh) {
        ManageGridAdapter adapter = new ManageGridAdapter(context, model.menuDatas, true);
        vh.gridView.setAdapter(adapter);
        vh.gridView.setFocusable(false);
        vh.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ConfigMenu.ListBean bean=new ConfigMenu.ListBean();
                bean.code=model.menuDatas.get(position).getCode();
                bean.name=model.menuDatas.get(position).getName();
                PovertyNavigator.navigateByMenu(context,bean);
            }
        });
    }

    public void setRangeListener(SelectionListener listener) {
        this.rangeListener = listener;
    }

    /**
     * The area click passes the row's area name TextView to the listener. Tab clicks pass the
     * position and the tag set in RangeVH: 0 with "shehuiqiuzhu" or 1 with "aixinjuanzhen".
     */
    private void bindRange(RangeVH vh) {
        vh.areaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rangeListener != null)
                    rangeListener.onSelect(vh.areaName);
            }
        });
        // Clearing first keeps rebinds from stacking listeners, so one tab selection calls
        // onSelect only once.
        vh.tabLayout.clearOnTabSelectedListeners();
        vh.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (rangeListener != null) {
                    int position = tab.getPosition();
                    String tabType = (String) tab.getTag();
                    rangeListener.onSelect(position, tabType);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    public int getItemCount() {
        // A null model yields zero rows, so no other method reaches the model before it exists.
        return model == null ? 0 : model.getCount();
    }

    @Override
    public int getItemViewType(int position) {
        return model.getItemType(position);
    }

    /**
     * Moves the menu bar to the given parent when scroll is true and back into menuParent when
     * false. Each branch acts only when the bar is still in the source container, so repeated
     * calls with the same flag do nothing. Removing before adding is required because an Android
     * View may have only one parent. Nothing happens before an area-select row has been created.
     */
    public void toggleMenu(boolean scroll, ViewGroup parent) {
        if (menuParent == null) {
            return;
        }
        if (scroll) {
            if (menuParent.indexOfChild(menuLayout) != -1) {
                menuParent.removeView(menuLayout);
                parent.addView(menuLayout);
            }
        } else {
            if (parent.indexOfChild(menuLayout) != -1) {
                parent.removeView(menuLayout);
                menuParent.addView(menuLayout);
            }
        }
    }

    /**
     * Holds the profile row's views; the donate and social-aid layouts get their click handlers in
     * bindGanbu.
     */
    public static class GanbuVh extends RecyclerView.ViewHolder {
        public View itemView;
        public RoundedImageView headImage;
        public TextView nameText;
        public TextView dutyText;
        public TextView jobText;
        public LinearLayout donateLayout;
        public LinearLayout putShehuiLayout;
        public LinearLayout ganbuLayout;
        public TextView recorderText;

        public GanbuVh(View view) {
            super(view);
            itemView = view;
            headImage = view.findViewById(R.id.iv_head);
            nameText = view.findViewById(R.id.tv_ganbu_name);
            jobText = view.findViewById(R.id.tv_ganbu_name_job);
            dutyText = view.findViewById(R.id.tv_ganbu_duty);
            putShehuiLayout = view.findViewById(R.id.ll_putshehuiqiuzhu);
            recorderText = view.findViewById(R.id.tv_write_recorder);
            donateLayout = view.findViewById(R.id.ll_putlovedonate);
            ganbuLayout = view.findViewById(R.id.ll_ganbu);
        }
    }

    /**
     * Holds the intro text, banner and two action buttons filled by bindNormal.
     */
    public static class NormalVh extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView introText;
        public Banner banner;
        public Button donateButton;
        public Button questionButton;

        public NormalVh(View view) {
            super(view);
            itemView = view;
            banner = view.findViewById(R.id.banner);
            introText = view.findViewById(R.id.tv_normal_introduce);
            donateButton = view.findViewById(R.id.btn_toDonate);
            questionButton = view.findViewById(R.id.btn_toQuestion);
        }
    }

    /**
     * Builds its two tabs once, here, rather than in bindRange, so rebinding never adds
     * duplicates. Their order sets the positions reported to the listener, and their tags are the
     * tab-type strings the list rows compare against.
     */
    public static class RangeVH extends RecyclerView.ViewHolder {
        public LinearLayout areaLayout;
        public TextView areaName;
        public TabLayout tabLayout;
        public TextView lineView;

        public RangeVH(View view) {
            super(view);
            areaLayout = view.findViewById(R.id.area_ll);
            tabLayout = view.findViewById(R.id.tablayout);
            TabLayout.Tab shehuiqiuzhu = tabLayout.newTab().setText("社会求助");
            shehuiqiuzhu.setTag("shehuiqiuzhu");
            tabLayout.addTab(shehuiqiuzhu);
            TabLayout.Tab aixinjuanzhen = tabLayout.newTab().setText("爱心捐赠");
            aixinjuanzhen.setTag("aixinjuanzhen");
            tabLayout.addTab(aixinjuanzhen);
            areaName = view.findViewById(R.id.area_name_tv);
            lineView = view.findViewById(R.id.line_tv);
        }
    }

    /**
     * One holder serves both tab types; bindListItem and the image binders decide which of
     * singleImage, imageGrid and helpName are shown.
     */
    public static class ListVh extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView titleText;
        public TextView timeText;
        public ImageView singleImage;
        public CmsImageLayout imageGrid;
        public TextView helpName;
        public TextView helpHint;

        public ListVh(View view) {
            super(view);
            itemView = view;
            singleImage = view.findViewById(R.id.iv_single);
            imageGrid = view.findViewById(R.id.image_grid);
            helpHint = view.findViewById(R.id.tv_helphint);
            titleText = view.findViewById(R.id.tv_title);
            timeText = view.findViewById(R.id.tv_time);
            helpName = view.findViewById(R.id.tv_helpname);
        }
    }
}
