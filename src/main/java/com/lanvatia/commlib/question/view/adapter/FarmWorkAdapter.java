/*
 * Drives a RecyclerView home screen made of a banner carousel row, an expert row with a tab strip,
 * and a tail list of either hot-question answers or the user's own questions. Every model in items
 * except the last maps to one row; the last model is a container whose answers or questions list
 * is spread into one row per entry. getItemCount, getItemViewType and getItem all share that index
 * arithmetic. Tab switches and area taps in the expert row go to the FarmWorkListener, and
 * QuestionVH rows receive this adapter as their AnswerDataSource so they can read the answer list
 * and request a full refresh.
 */
package com.lanvatia.commlib.question.view.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.BannerBean;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.dowork.view.adapter.QuestionVH;
import com.lanvatia.commlib.question.model.AnswerListBean;
import com.lanvatia.commlib.question.model.FarmWorkItemModel;
import com.lanvatia.commlib.question.model.QuestionListBean;
import com.lanvatia.commlib.user.api.UserNavigator;
import com.lanvatia.commlib.user.model.VipAccount;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.common.baseadapter.MultiItemTypeAdapter;
import com.lanvatia.nflib.utils.BannerImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: 农务首页 adapter
 */

public class FarmWorkAdapter extends RecyclerView.Adapter implements QuestionVH.AnswerDataSource {
    /**
     * Used to inflate question rows and as the context for navigation calls.
     */
    private Activity activity;
    /**
     * Header models followed by one container model; the code needs the list to be non-empty, and
     * its last entry must hold the list matching its type (answers for the hot-question type,
     * questions otherwise).
     */
    private List<FarmWorkItemModel> items;

    /**
     * Receives tab and area events from the expert row; it may stay null, and each call site
     * checks for that.
     */
    public FarmWorkListener listener;


    public interface FarmWorkListener {
        void onTabChanged(int pos);

        void onAreaClick(TextView textView);
    }

    /**
     * Keeps the caller's list itself, so edits the caller makes appear after a notify call.
     */
    public FarmWorkAdapter(Activity activity, List<FarmWorkItemModel> items) {
        this.items = items;
        this.activity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Banner and expert rows are inflated without a parent, while the two question types use
        // their own factory methods; QuestionVH gets this adapter so it can reach getAnswers2 and
        // notifyDataChanged.
        switch (viewType) {
            case FarmWorkItemModel.FARM_WORK_ITEM_TYPE_BANNER:
                View bannerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_farmwork_banner_delagate, null, false);
                return new BannerVH(bannerView);
            case FarmWorkItemModel.FARM_WORK_ITEM_TYPE_EXPERT:
                View expertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_farmwork_expert_delagate, null, false);
                return new ExpertVH(expertView);
            case FarmWorkItemModel.FARM_WORK_ITEM_TYPE_HOT_QUESTION:
                return QuestionVH.create(activity, this);
            case FarmWorkItemModel.FARM_WORK_ITEM_TYPE_MY_QUESTION:
                return MyQuestionVH.create(activity, parent);
            default:
                break;
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions before the last model map one-to-one; every position from items.size() - 1
        // onward falls inside the expanded tail, so they all share the last model's type.
        if (position < items.size() - 1) {
            return items.get(position).getItemType();
        } else {
            return items.get(items.size() - 1).getItemType();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each cast relies on onCreateViewHolder having built the matching holder for the same
        // type.
        switch (getItemViewType(position)) {
            case FarmWorkItemModel.FARM_WORK_ITEM_TYPE_BANNER:
                bindBanner((BannerVH) holder, ((FarmWorkItemModel) getItem(position)).getBannerUrls());
                break;
            case FarmWorkItemModel.FARM_WORK_ITEM_TYPE_EXPERT:
                bindExpert((ExpertVH) holder, ((FarmWorkItemModel) getItem(position)).getExperts());
                break;
            // The second argument is the index within the answer list: with three models, position
            // 2 gives 0 and position 4 gives 2.
            case FarmWorkItemModel.FARM_WORK_ITEM_TYPE_HOT_QUESTION:
                ((QuestionVH) holder).bind((AnswerListBean.Answer) getItem(position), position - items.size() + 1);
                break;
            case FarmWorkItemModel.FARM_WORK_ITEM_TYPE_MY_QUESTION:
                ((MyQuestionVH) holder).bind((QuestionListBean.Question) getItem(position));
                break;
            default:
                break;
        }
    }

    /**
     * Returns a FarmWorkItemModel for header positions and a single Answer or Question for tail
     * positions. Example: items = [banner, expert, hot-question model with five answers]; position
     * 1 returns the expert model, and position 3 returns answers.get(3 - 3 + 1) = answers.get(1).
     */
    public Object getItem(int position) {

        if (position < items.size() - 1) {
            return items.get(position);
        } else {
            if (items.get(items.size() - 1).getItemType() == FarmWorkItemModel.FARM_WORK_ITEM_TYPE_HOT_QUESTION) {
                return items.get(items.size() - 1).getAnswers().get(position - items.size() + 1);
            } else {
                return items.get(items.size() - 1).getQuestions().get(position - items.size() + 1);
            }
        }
    }

    public void setListener(FarmWorkListener listener) {
        this.listener = listener;
    }

    /**
     * The image list is built in the same order as banners, so the carousel's click index finds
     * the matching BannerBean's url and id.
     */
    private void bindBanner(BannerVH holder, List<BannerBean> banners) {
        List<String> imageUrlList = new ArrayList<>();
        for (BannerBean bannerBean : banners) {
            imageUrlList.add(bannerBean.image);
        }
        // Re-set on every bind so clicks read the banners list from the latest bind.
        holder.banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                String url = banners.get(position).url;
                String iid = banners.get(position).id;
                ItemRouter.openBannerItem(activity, url, iid);
            }
        });
        holder.banner.setImages(imageUrlList);
        // Called after setImages so the carousel starts with the new image list.
        holder.banner.start();

    }


    private void bindExpert(ExpertVH holder, List<VipAccount.ListBean> experts) {
        // The grid adapter is created once per holder; later binds only call notifyDataSetChanged,
        // so the grid and its click listener keep the list passed on the first bind.
        if (holder.expertList.getAdapter() == null) {
            ExpertAdapter expertAdapter = new ExpertAdapter(activity, R.layout.item_farmwork_item_expert, experts);
            // Four experts per row.
            holder.expertList.setLayoutManager(new GridLayoutManager(activity, 4));
            holder.expertList.setAdapter(expertAdapter);
            expertAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick2(View view, RecyclerView.ViewHolder holder, int position) {
                    // position indexes the same experts list the grid adapter was built with.
                    RouteNavigator.openPersonHome(experts.get(position).userid);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
        } else {
            holder.expertList.getAdapter().notifyDataSetChanged();
        }

        holder.allLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserNavigator.openVipAccountList(activity, "guanfangzhanghao", "nongyezhuanjia", "农业专家");
            }
        });
        holder.areaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands over the TextView itself rather than its text, leaving the listener to
                // change what it shows.
                if (listener != null)
                    listener.onAreaClick(holder.areaName);
            }
        });
        // Without this, each rebind of the holder would add another listener, and one tab change
        // would reach the FarmWorkListener several times.
        holder.tabLayout.clearOnTabSelectedListeners();

        holder.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (listener != null) {
                    // Tab positions follow ExpertVH.tabNames: 0 for the hot Q&A tab, 1 for the
                    // my-questions tab.
                    listener.onTabChanged(tab.getPosition());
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
        int size = 0;
        // Row count is the tail list size plus every model except the last; for example, two
        // header models and a container with five answers give 5 + 3 - 1 = 7 rows. The container
        // model takes no row of its own.
        if (items.get(items.size() - 1).getItemType() == FarmWorkItemModel.FARM_WORK_ITEM_TYPE_HOT_QUESTION) {
            size = items.get(items.size() - 1).getAnswers().size();
        } else {
            size = items.get(items.size() - 1).getQuestions().size();
        }
        return size + items.size() - 1;
    }

    /**
     * Part of AnswerDataSource: gives QuestionVH rows the same answer list that getItem reads
     * from.
     */
    @Override
    public List<AnswerListBean.Answer> getAnswers2() {
        return items.get(items.size() - 1).getAnswers();
    }

    /**
     * Lets QuestionVH rows trigger a full refresh of this adapter.
     */
    @Override
    public void notifyDataChanged() {
        this.notifyDataSetChanged();
    }

    /**
     * Carousel settings are applied once at creation, so each reuse in bindBanner only swaps the
     * images and the click listener.
     */
    public static class BannerVH extends RecyclerView.ViewHolder {
        public Banner banner;

        public BannerVH(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner);
            //设置banner样式
            banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
            banner.setImageLoader(new BannerImageLoader());
            banner.setBannerAnimation(Transformer.Default);
            //设置轮播时间
            banner.isAutoPlay(true);
            // Slides advance every 3500 milliseconds.
            banner.setDelayTime(3500);
            //设置指示器位置（当banner模式中有指示器时）
            banner.setIndicatorGravity(BannerConfig.CENTER);
        }
    }

    public static class ExpertVH extends RecyclerView.ViewHolder {
        private RecyclerView expertList;
        private RelativeLayout allLayout;
        private LinearLayout areaLayout;
        private TextView areaName;
        private TabLayout tabLayout;
        /**
         * This order fixes the tab positions reported through onTabChanged.
         */
        private String[] tabNames = {"热门问答", "我的提问"};

        public ExpertVH(View itemView) {
            super(itemView);
            expertList = itemView.findViewById(R.id.expert_rv);
            allLayout = itemView.findViewById(R.id.all_rl);
            areaLayout = itemView.findViewById(R.id.area_ll);
            areaName = itemView.findViewById(R.id.area_name_tv);
            tabLayout = itemView.findViewById(R.id.tablayout);
            //添加TabItem的文字
            for (String tabName : tabNames) {
                // Tabs are added in the constructor, so a recycled holder gains no duplicate tabs
                // when it is bound again.
                tabLayout.addTab(tabLayout.newTab().setText(tabName));
            }
        }
    }

}
