/*
 * Drives a RecyclerView screen of city traffic-police content from a list of
 * CityTrafficPoliceItemModel. Every model except the last is a header row (banner, dictionary menu
 * grid or news/questions tab strip) with its own view type. The last model only supplies two
 * lists, police news and hot questions. The rows after the headers come from whichever list the
 * tab strip has selected. getItemCount, getItemViewType and getItem share this position mapping
 * and the selectedTab field, so a tab change alters the row count and the row types together.
 * Question rows are built by QuestionVH, which reads answers and asks for refreshes back through
 * the AnswerDataSource methods.
 */
package com.lanvatia.commlib.dowork.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.BannerBean;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.dowork.model.CityTrafficPoliceItemModel;
import com.lanvatia.commlib.dowork.model.NewsModel;
import com.lanvatia.commlib.news.manager.NewsRecordDao;
import com.lanvatia.commlib.question.model.AnswerListBean;
import com.lanvatia.commlib.question.view.adapter.FarmWorkAdapter;
import com.lanvatia.commlib.user.api.UserNavigator;
import com.lanvatia.nflib.common.AnalyticsEvents;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.common.baseadapter.MultiItemTypeAdapter;
import com.lanvatia.nflib.links.VillageUrls;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ScreenUtils2;
import com.lanvatia.nflib.widget.CmsImageLayout;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class CityTrafficPoliceAdapter extends RecyclerView.Adapter implements QuestionVH.AnswerDataSource {

    private static final String TAG = "CityTrafficPoliceAdapter";

    /**
     * These values are stored in selectedTab and passed to TabChangeListener. They equal the tab
     * positions 0 and 1 that NewsMenuVH adds.
     */
    public static final int TAB_POLICE_NEWS = 0;
    public static final int TAB_HOT_QUESTIONS = 1;

    private List<CityTrafficPoliceItemModel> items;
    private Context context;
    /**
     * Chooses which list of the last model fills the rows after the headers. getItemCount and
     * getItemViewType read it, and only the tab strip listener in bindNewsMenu writes it.
     */
    private int selectedTab = TAB_POLICE_NEWS;
    /**
     * Told of each tab selection. It may stay null, in which case a selection only updates
     * selectedTab.
     */
    public CityTrafficPoliceAdapter.TabChangeListener tabChangeListener;

    public CityTrafficPoliceAdapter(Context context, List<CityTrafficPoliceItemModel> items) {
        this.context = context;
        this.items = items;
    }

    public void setTabChangeListener(CityTrafficPoliceAdapter.TabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each view type maps to one holder class, and onBindViewHolder later casts the holder to
        // that class for the same type.
        switch (viewType) {
            case CityTrafficPoliceItemModel.CITY_TRAFFIC_POLICE_ITEM_TYPE_HOT_QUESTION:
                // Question holders receive this adapter as their source for getAnswers2 and
                // notifyDataChanged.
                return QuestionVH.create(context, this);
            case CityTrafficPoliceItemModel.CITY_TRAFFIC_POLICE_ITEM_TYPE_BANNER: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_farmwork_banner_delagate, parent, false);
                return new FarmWorkAdapter.BannerVH(view);
            }
            case CityTrafficPoliceItemModel.CITY_TRAFFIC_POLICE_ITEM_TYPE_DIC_MENU: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_traffic_police_dic_menu, parent, false);
                return new CityTrafficPoliceAdapter.DicMenuVH(view);
            }
            case CityTrafficPoliceItemModel.CITY_TRAFFIC_POLICE_ITEM_TYPE_NEWS_MENU: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_traffic_police_news_menu, parent, false);
                return new CityTrafficPoliceAdapter.NewsMenuVH(view);
            }
            case CityTrafficPoliceItemModel.CITY_TRAFFIC_POLICE_ITEM_TYPE_NEWS: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_layout, parent, false);
                return new CityTrafficPoliceAdapter.PoliceNewsVH(v);
            }
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from position and selectedTab, so it matches what
        // onCreateViewHolder was given for this position while the tab is unchanged.
        switch (getItemViewType(position)) {
            case CityTrafficPoliceItemModel.CITY_TRAFFIC_POLICE_ITEM_TYPE_NEWS:
                // Type 0 makes getItem read the police news list of the last model.
                bindPoliceNews((CityTrafficPoliceAdapter.PoliceNewsVH) holder, (NewsModel) getItem(position, 0));
                break;
            case CityTrafficPoliceItemModel.CITY_TRAFFIC_POLICE_ITEM_TYPE_BANNER:
                // Header rows bind data straight from the model at their own position.
                List<BannerBean> banner = items.get(position).getBanners();
                bindBanners((FarmWorkAdapter.BannerVH) holder, banner);
                break;
            case CityTrafficPoliceItemModel.CITY_TRAFFIC_POLICE_ITEM_TYPE_DIC_MENU:
                bindDicMenu((DicMenuVH) holder, items.get(position));
                break;
            case CityTrafficPoliceItemModel.CITY_TRAFFIC_POLICE_ITEM_TYPE_NEWS_MENU:
                bindNewsMenu((NewsMenuVH) holder);
                break;
            // The second argument is the row's index within the hot-question list. With four
            // models, position 3 gives 0 and position 5 gives 2.
            case CityTrafficPoliceItemModel.CITY_TRAFFIC_POLICE_ITEM_TYPE_HOT_QUESTION:
                ((QuestionVH) holder).bind(((AnswerListBean.Answer) getItem(position, 1)), position - items.size() + 1);
            default:
                break;
        }
    }

    /**
     * 绑定轮播
     *
     * @param vh
     * @param banners
     */
    private void bindBanners(FarmWorkAdapter.BannerVH vh, List<BannerBean> banners) {
        // Image strings keep the order of banners, so the position the banner widget reports on
        // click indexes straight back into banners.
        List<String> bannerString = new ArrayList<>();
        for (BannerBean b : banners) {
            bannerString.add(b.image);
        }
        // The listener is replaced on each bind and captures this call's banners list, so a
        // recycled holder opens the current entries.
        vh.banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                String url = banners.get(position).url;
                String id = banners.get(position).id;
                ItemRouter.openBannerItem(context, url, id);

            }
        });
        vh.banner.setImages(bannerString);
        vh.banner.start();
    }

    private void bindDicMenu(CityTrafficPoliceAdapter.DicMenuVH vh, CityTrafficPoliceItemModel item) {
        // An empty or null title hides the strip. Otherwise the strip is cleared before one tab is
        // added, so repeated binds on a recycled holder never stack tabs.
        if (TextUtils.isEmpty(item.getTitle())) {
            vh.tabLayout.setVisibility(View.GONE);
        } else {
            vh.tabLayout.setVisibility(View.VISIBLE);
            vh.tabLayout.removeAllTabs();
            vh.tabLayout.addTab(vh.tabLayout.newTab().setText(item.getTitle()));
        }

        // The menu adapter and its click listener are created when this holder is first bound or
        // is bound to a different model. Later binds only refresh the adapter.
        if (vh.menuRecycler.getAdapter() == null || vh.menuRecycler.getTag() != item){
            // The tag records which model built the current adapter. The check above compares by
            // reference, so an equal but distinct model instance still gets a new adapter and
            // listener.
            vh.menuRecycler.setTag(item);
            CityTrafficDicMenuAdapter adapter = new CityTrafficDicMenuAdapter(context, R.layout.item_city_traffic_dic_menu, item.getMenus());
            // Menu entries are laid out four per row; for example, ten entries fill three rows of
            // 4, 4 and 2.
            vh.menuRecycler.setLayoutManager(new GridLayoutManager(context, 4));
            vh.menuRecycler.setAdapter(adapter);
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick2(View view, RecyclerView.ViewHolder holder, int position) {
                    // The entry is looked up in the captured model's menu list at click time, so
                    // the handler follows later changes to that list. Entries with an empty name
                    // do nothing.
                    String name = item.getMenus().get(position).name;
                    if (TextUtils.isEmpty(name)) {
                        return;
                    }

                    // The entry with this exact name opens the official account list for the
                    // traffic police. All other entries route by their code.
                    if (name.equals("在线值班")) {
                        UserNavigator.openVipAccountList(context, "guanfangzhanghao", "gonganjiaojing", "公安交警");
                    } else {
                        if (item.getMenus().get(position).code.startsWith("cms://")) {
                            ItemRouter.handleInfoUri(item.getMenus().get(position).code);
                        } else {
                            ItemRouter.openYicunUrl(context, item.getMenus().get(position).code, item.getMenus().get(position).name);
                        }
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Long presses are never consumed.
                    return false;
                }
            });
        }else {
            // The same model with an adapter already set only redraws, keeping the existing click
            // listener.
            vh.menuRecycler.getAdapter().notifyDataSetChanged();
        }

    }



    /**
     * Fills a news row and picks one of three image styles from the cover list. More than two
     * covers show a grid. One or two covers, when coverimg is set, show a right-side thumbnail.
     * Anything else shows no image. The type label and the large single and video images are
     * hidden in every case. Each branch sets the visibility of all six image-related views, so no
     * state carries over from a recycled row.
     */
    private void bindPoliceNews(CityTrafficPoliceAdapter.PoliceNewsVH vh, NewsModel item) {
        vh.titleView.setText(item.title);
        vh.typeView.setVisibility(View.GONE);
        vh.timeView.setText(DateUtils.formatTime(item.addtime));
        vh.authorView.setText(item.author);
        //多图
        if (item.getCoverimgs() != null && item.getCoverimgs().size() > 2) {
            vh.singleRightImage.setVisibility(View.GONE);
            vh.imageGrid.setVisibility(View.VISIBLE);
            vh.videoRightImage.setVisibility(View.GONE);
            vh.rightImageLayout.setVisibility(View.GONE);
            vh.singleImage.setVisibility(View.GONE);
            vh.videoImage.setVisibility(View.GONE);
            // A new grid adapter over the item's cover list is built on every bind.
            CmsImageLayout.ImageAdapter adapter = new CmsImageLayout.ImageAdapter(context, item.getCoverimgs());
            vh.imageGrid.setAdapter(adapter);
            //套图
        } else if (item.coverimg != null && (item.getCoverimgs().size() == 1 || item.getCoverimgs().size() == 2))//icon样式
        {
            vh.imageGrid.setVisibility(View.GONE);
            vh.singleImage.setVisibility(View.GONE);
            vh.videoImage.setVisibility(View.GONE);
            vh.rightImageLayout.setVisibility(View.VISIBLE);
            vh.singleRightImage.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vh.singleRightImage.getLayoutParams();
            // The thumbnail width is a third of what remains after both side margins and 12px.
            // With a 1080px screen and dim20 at 30px, (1080 - 60 - 12) / 3 = 336, and the height
            // below is 336 * 3 / 4 = 252, a 4:3 box.
            layoutParams.width = (int) ((ScreenUtils2.getScreenWidth(context) - context.getResources().getDimension(R.dimen.dim20) * 2 - 12) / 3);
            layoutParams.height = layoutParams.width * 3 / 4;
            vh.singleRightImage.setLayoutParams(layoutParams);
            ImageLoader2.loadThumb600(context, item.getFirstCoverImg(), vh.singleRightImage);
            // Only the "video" info type shows the play marker over the thumbnail. The else branch
            // clears it on recycled holders.
            if ("video".equals(item.infotype))//视频
            {
                vh.videoRightImage.setVisibility(View.VISIBLE);
            } else {
                vh.videoRightImage.setVisibility(View.GONE);
            }
        } else {//无图
            vh.rightImageLayout.setVisibility(View.GONE);
            vh.videoRightImage.setVisibility(View.GONE);
            vh.singleRightImage.setVisibility(View.GONE);
            vh.imageGrid.setVisibility(View.GONE);
            vh.singleImage.setVisibility(View.GONE);
            vh.videoImage.setVisibility(View.GONE);
        }
        // Both click listeners are reset on each bind so they capture the current item. Tapping a
        // grid image records the item in NewsRecordDao and opens its CMS detail page, just as a
        // row tap does for non-question items.
        vh.imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NewsRecordDao.addRecord(item.id, item.getCoverimgs().size() > 0 ? item.getFirstCoverImg() : "", item.title);
                RouteNavigator.openWebUrl(VillageUrls.getCmsDetailUrl(item.id), "");
            }
        });
        vh.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every row tap is logged with its title before routing. Question-module items
                // open the question detail and write no history record.
                AnalyticsEvents.onEventWithName("look_list", item.title);
                if ("question".equals(item.module)) {
                    RouteNavigator.openQuestionDetail(item.id);
                } else {
                    // The first cover image is recorded only when the cover list is non-null and
                    // non-empty; otherwise an empty string is stored.
                    NewsRecordDao.addRecord(item.id, item.getCoverimgs() != null && item.getCoverimgs().size() > 0 ? item.getFirstCoverImg() : "", item.title);
                    RouteNavigator.openWebUrl(VillageUrls.getCmsDetailUrl(item.id), "");
                }
            }
        });
    }


    /**
     * Rewires the tab strip on each bind, clearing old listeners first so a recycled holder fires
     * only one. A selection only updates selectedTab and informs tabChangeListener. This method
     * does not refresh the list itself, so row count and types change on the next notify.
     */
    private void bindNewsMenu(NewsMenuVH vh) {
        vh.tabLayout.clearOnTabSelectedListeners();
        vh.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions other than 0 and 1 leave selectedTab unchanged but still notify the
                // listener with the current value.
                if (tab.getPosition() == 0) {
                    selectedTab = TAB_POLICE_NEWS;
                } else if (tab.getPosition() == 1) {
                    selectedTab = TAB_HOT_QUESTIONS;
                }
                if (tabChangeListener != null) {
                    tabChangeListener.onTabChanged(selectedTab);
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

    // Header items come first; the last model holds the list shown under the selected tab.
    private Object getItem(int pos, int type) {
        // Type 0 picks the police news list and any other type picks hot questions. A list row's
        // index is pos - items.size() + 1, so with four models position 3 maps to index 0. Header
        // positions return the model itself, whatever the type.
        Object item;
        if (pos < items.size() - 1) {
            item = items.get(pos);
        } else if (type == 0) {
            item = items.get(items.size() - 1).getTrafficPolices().get(pos - items.size() + 1);
        } else {
            item = items.get(items.size() - 1).getHotQuestions().get(pos - items.size() + 1);
        }
        return item;
    }

    @Override
    public int getItemViewType(int position) {
        // Headers keep their stored type. Every position from items.size() - 1 on is a list row,
        // typed by the selected tab.
        if (position < items.size() - 1) {
            return items.get(position).getItemType();
        } else {
            if (selectedTab == TAB_HOT_QUESTIONS) {
                return CityTrafficPoliceItemModel.CITY_TRAFFIC_POLICE_ITEM_TYPE_HOT_QUESTION;
            } else {
                return CityTrafficPoliceItemModel.CITY_TRAFFIC_POLICE_ITEM_TYPE_NEWS;
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty model list shows no rows at all, not even headers.
        if (items == null || items.size() == 0) {
            return 0;
        }
        // The count is the number of headers plus the size of the selected list. Four models with
        // 10 news items give 3 + 10 = 13 rows.
        if (selectedTab == TAB_POLICE_NEWS) {
            return items.size() - 1 + items.get(items.size() - 1).getTrafficPolices().size();
        } else {
            return items.size() - 1 + items.get(items.size() - 1).getHotQuestions().size();
        }
    }

    @Override
    public List<AnswerListBean.Answer> getAnswers2() {
        // Gives question holders the hot-question list of the last model, the same list getItem
        // reads for any nonzero type.
        return items.get(items.size() - 1).getHotQuestions();
    }

    @Override
    public void notifyDataChanged() {
        // Called by question holders, this redraws every row, headers included.
        notifyDataSetChanged();
    }

    //tab
    public static class NewsMenuVH extends RecyclerView.ViewHolder {
        private TabLayout tabLayout;

        public NewsMenuVH(View itemView) {
            super(itemView);
            tabLayout = itemView.findViewById(R.id.tablayout);
            // The tabs are added once per holder, in this order, giving the positions 0 and 1 that
            // bindNewsMenu maps to TAB_POLICE_NEWS and TAB_HOT_QUESTIONS.
            tabLayout.addTab(tabLayout.newTab().setText("交警资讯"));
            tabLayout.addTab(tabLayout.newTab().setText("热门问答"));
        }
    }

    /**
     * Holds the optional title strip and the grid recycler that bindDicMenu tags with its model.
     */
    public static class DicMenuVH extends RecyclerView.ViewHolder {
        private TabLayout tabLayout;
        private RecyclerView menuRecycler;

        public DicMenuVH(View itemView) {
            super(itemView);
            menuRecycler = itemView.findViewById(R.id.dic_menu_rv);
            tabLayout = itemView.findViewById(R.id.tablayout);
        }
    }

    public static class PoliceNewsVH extends RecyclerView.ViewHolder {
        View rootView;
        TextView titleView;
        ImageView singleImage;
        ImageView videoImage;
        CmsImageLayout imageGrid;
        TextView typeView;
        TextView authorView;
        TextView timeView;

        RelativeLayout rightImageLayout;

        //右侧小图标
        ImageView singleRightImage;
        ImageView videoRightImage;

        public PoliceNewsVH(View itemView) {
            super(itemView);
            // The whole row view receives the row click listener set in bindPoliceNews.
            rootView = itemView;
            titleView = itemView.findViewById(R.id.tv_title);
            singleImage = itemView.findViewById(R.id.iv_single);
            videoImage = itemView.findViewById(R.id.iv_video);
            imageGrid = itemView.findViewById(R.id.village_grid);
            typeView = itemView.findViewById(R.id.tv_type);
            authorView = itemView.findViewById(R.id.tv_author);
            timeView = itemView.findViewById(R.id.tv_time);

            rightImageLayout = itemView.findViewById(R.id.rl_image_right);
            singleRightImage = itemView.findViewById(R.id.iv_single_right);
            videoRightImage = itemView.findViewById(R.id.iv_video_right);
        }
    }

    /**
     * Implemented by the host to react to tab selection. pos is always TAB_POLICE_NEWS or
     * TAB_HOT_QUESTIONS, because selectedTab holds only those values.
     */
    public interface TabChangeListener {
        void onTabChanged(int pos);
    }
}
