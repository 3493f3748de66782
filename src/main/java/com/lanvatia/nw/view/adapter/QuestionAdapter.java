/*
 * Renders a question-and-answer page whose first three rows are fixed by position: introduction,
 * experts and tab menu. The remaining rows come from the last model in the list, which is either
 * one loading or empty row or one row per answer. Each fixed row reads the model at its own index,
 * and answer rows index into the last model's answer list. The adapter also acts as the answer
 * holders' data source, letting them read the answer list and request a full redraw. Two nested
 * holders draw the introduction with its link and call button, and a grid of experts.
 */
package com.lanvatia.nw.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvatia.commlib.common.view.adapter.viewholder.EmptyVH;
import com.lanvatia.commlib.common.view.adapter.viewholder.LoadVH;
import com.lanvatia.commlib.common.view.adapter.viewholder.OnActionListener;
import com.lanvatia.commlib.common.view.adapter.viewholder.OnItemChosenListener;
import com.lanvatia.commlib.common.view.adapter.viewholder.TabLayoutMenuVH;
import com.lanvatia.commlib.dowork.view.adapter.QuestionVH;
import com.lanvatia.commlib.knowall.navigation.KnowAllNavigator;
import com.lanvatia.commlib.question.model.AnswerListBean;
import com.lanvatia.commlib.question.view.adapter.ExpertAdapter;
import com.lanvatia.commlib.user.api.UserNavigator;
import com.lanvatia.commlib.user.model.VipAccount;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.common.baseadapter.MultiItemTypeAdapter;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.widget.MessageDialog;
import com.lanvatia.nw.R;
import com.lanvatia.nw.model.QuestionItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 知识问答适配器
 */
public class QuestionAdapter extends RecyclerView.Adapter
        implements TabLayout.OnTabSelectedListener, EmptyVH.OnEmptyButtonListener, QuestionVH.AnswerDataSource {
    /**
     * Set whenever a TAB_MENU holder is created; it is null until then, which refreshTabLabels
     * checks and onTabSelected assumes.
     */
    public TabLayoutMenuVH tabLayoutHolder;
    // 列表结构数据
    private List<QuestionItemModel> itemModels;
    private Context context;
    private OnItemChosenListener tabSelectListener;
    private OnActionListener refreshListener;
    // 选中的Tab的Index
    private int selectedTab = 0;
    /**
     * Remark type applied to the tab holder only when it is created, so setTabKey after the tab
     * row exists does not reach that holder.
     */
    private String tabKey = "remark";

    /**
     * The list is expected to hold at least four models: indexes 0 to 2 feed the fixed rows, and
     * the last one holds the answers or is a LOAD or EMPTY marker.
     */
    public QuestionAdapter(Context context, List<QuestionItemModel> itemModels) {
        this.context = context;
        this.itemModels = itemModels;
    }

    @Override
    public void onButtonClick() {
        if (refreshListener != null) {
            refreshListener.onAction();
        }
    }

    public void setTabKey(String key) {
        this.tabKey = key;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        switch (viewType) {
            case QuestionItemType.INTRODUCE:
                return IntroduceVH.create(context, parent);
            case QuestionItemType.EXPERTS:
                return ExpertsVH.create(context, parent);
            case QuestionItemType.TAB_MENU:
                // The tab holder is built with an extra false flag and receives the current tabKey
                // only here.
                tabLayoutHolder = TabLayoutMenuVH.create(context, parent, false, this);
                tabLayoutHolder.setRemarkType(tabKey);
                return tabLayoutHolder;
            case QuestionItemType.ANSWER:
                // Answer holders get this adapter as their data source, and the parent view is not
                // passed.
                return QuestionVH.create(context, this);
            case QuestionItemType.LOAD:
                return LoadVH.create(context, parent);
            case QuestionItemType.EMPTY:
                return EmptyVH.create(context, parent, this);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The fixed rows read the models at indexes 0, 1 and 2 directly, whatever type those
        // models store.
        switch (getItemViewType(position)) {
            case QuestionItemType.INTRODUCE: {
                IntroduceVH introduceVH = (IntroduceVH) holder;
                introduceVH.setIntroduce(itemModels.get(0).getIntroduce());
                break;
            }
            case QuestionItemType.EXPERTS: {
                ExpertsVH expertsVH = (ExpertsVH) holder;
                expertsVH.updateExperts(itemModels.get(1).getExperts());
                break;
            }
            case QuestionItemType.TAB_MENU: {
                TabLayoutMenuVH tbHolder = (TabLayoutMenuVH) holder;
                tbHolder.showTabs(itemModels.get(2).getLabels(), selectedTab);
                break;
            }
            case QuestionItemType.ANSWER: {
                // Answer rows start at the last model's slot: with 4 models, position 3 is answer
                // 0 and position 5 is answer 2. The same index is handed to the holder.
                AnswerListBean.Answer answer = itemModels.get(itemModels.size() - 1).getAnswers().get(position - itemModels.size() + 1);
                QuestionVH questionVH = (QuestionVH) holder;
                questionVH.bind(answer, position - itemModels.size() + 1);
                break;
            }
            case QuestionItemType.EMPTY: {
                EmptyVH emptyVH = (EmptyVH) holder;
                emptyVH.show();
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // A LOAD or EMPTY last model gives one row per model. Otherwise the answer list replaces
        // the last model: 4 models and 10 answers give 3 + 10 = 13 rows, and an empty answer list
        // leaves only the three fixed rows.
        int type = itemModels.get(itemModels.size() - 1).getItemType();
        if (type == QuestionItemType.LOAD || type == QuestionItemType.EMPTY) {
            return itemModels.size();
        } else {
            int extra = itemModels.get(itemModels.size() - 1).getAnswers().size();
            return itemModels.size() - 1 + extra;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Types for rows 0 to 2 come from position alone. Every later position, answer rows
        // included, takes the last model's type, so case 3 and the fallback return the same value.
        switch (position) {
            case 0: {
                return QuestionItemType.INTRODUCE;
            }
            case 1: {
                return QuestionItemType.EXPERTS;
            }
            case 2: {
                return QuestionItemType.TAB_MENU;
            }
            case 3: {
                return itemModels.get(itemModels.size() - 1).getItemType();
            }
        }
        return itemModels.get(itemModels.size() - 1).getItemType();
    }

    @Override
    public List<AnswerListBean.Answer> getAnswers2() {
        // Gives answer holders the last model's answer list as getAnswers returns it, the same
        // source getItemCount and onBindViewHolder read.
        return itemModels.get(itemModels.size() - 1).getAnswers();
    }

    @Override
    public void notifyDataChanged() {
        // Lets an answer holder trigger a full redraw through the data-source interface.
        notifyDataSetChanged();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Ignores re-selection of the current index. Here the holder selects the tab before the
        // listener is told, and no tab styling is changed.
        if (selectedTab == tab.getPosition()) return;
        selectedTab = tab.getPosition();
        tabLayoutHolder.selectTab(tab, selectedTab);
        // Requires a listener to have been set; it receives the code of the label at the new
        // index, taken from the model at index 2.
        tabSelectListener.onItemChosen(itemModels.get(2).getLabels().result.get(selectedTab).code, selectedTab);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    public void setTabSelectListener(OnItemChosenListener listener) {
        this.tabSelectListener = listener;
    }

    /**
     * 刷新Tabs
     */
    public void refreshTabLabels() {
        // Only the holder is checked here, so the model at index 2 must carry labels.
        if (tabLayoutHolder == null) {
            return;
        }
        tabLayoutHolder.resetTabs(itemModels.get(2).getLabels(), selectedTab);
    }

    public void setRefreshListener(OnActionListener listener) {
        this.refreshListener = listener;
    }

    /**
     * Introduction row: shows the intro text with a trailing clickable link, and routes the phone
     * and ask-a-question buttons through one click listener.
     */
    public static class IntroduceVH extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        private TextView phoneView, createQuestionView;
        private TextView introduceView;
        private ClickableSpan contactSpan;
        private Context context;

        public IntroduceVH(View view, Context context) {
            super(view);
            phoneView = view.findViewById(R.id.phone_tv);
            phoneView.setOnClickListener(this);
            createQuestionView = view.findViewById(R.id.create_question_tv);
            createQuestionView.setOnClickListener(this);
            introduceView = view.findViewById(R.id.introduce_tv);
            this.context = context;
            // Built once per holder and reused by every setIntroduce call; a tap opens the CMS
            // list URL through RouteNavigator.
            contactSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    RouteNavigator.openWebUrl2(ApiUrls.cmsListUrl());
                }
            };
        }

        public static IntroduceVH create(Context context, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.item_question_introduce, parent, false);
            return new IntroduceVH(view, context);
        }

        public void setIntroduce(String introduce) {
            // Null or empty text clears the view and adds no link.
            if (TextUtils.isEmpty(introduce)) {
                introduceView.setText("");
            } else {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(introduce);
                // The suffix is appended after the intro, and both spans cover its last seven
                // characters: a 20-character intro gives the range 20 to 27.
                spannableStringBuilder.append("查看详细介绍>");
                spannableStringBuilder.setSpan(contactSpan, spannableStringBuilder.length() - "查看详细介绍>".length(), spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                introduceView.setText(spannableStringBuilder);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.nf_orange)), spannableStringBuilder.length() - "查看详细介绍>".length(), spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // LinkMovementMethod is what makes the ClickableSpan respond to taps; the final
                // setText shows text that carries both the click span and the color span.
                introduceView.setMovementMethod(LinkMovementMethod.getInstance());
                introduceView.setText(spannableStringBuilder);
            }
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.phone_tv:
                    showCallConfirm();
                    break;
                case R.id.create_question_tv:
                    // Asking a question needs a logged-in user; otherwise the login page opens
                    // instead.
                    if (UserSession.isLoggedIn()) {
                        RouteNavigator.openQuestionPut("nongyezhishi", true);
                    } else {
                        RouteNavigator.openLogin();
                    }
                    break;

            }
        }

        private void showCallConfirm() {
            // The dialog asks for confirmation first; only the confirm button dials, and the
            // cancel listener does nothing.
            MessageDialog messageDialog = new MessageDialog(context, MessageDialog.STYLE_NF);
            messageDialog.setTitle("提示");
            messageDialog.setMessage("确定拨打电话？");
            messageDialog.setYesButton("确定", new MessageDialog.YesClickListener() {
                @Override
                public void onYesClick() {
                    KnowAllNavigator.dial(context, "12316");
                }
            });
            messageDialog.setNoButton("取消", new MessageDialog.NoClickListener() {
                @Override
                public void onNoClick() {

                }
            });
            messageDialog.show();
        }
    }

    /**
     * Experts row: a four-column grid of experts, plus an entry that opens the full expert list.
     */
    public static class ExpertsVH extends RecyclerView.ViewHolder {
        /**
         * This one list instance is handed to ExpertAdapter and indexed by the click listener, so
         * updateExperts refills it in place instead of replacing it.
         */
        private List<VipAccount.ListBean> expertList = new ArrayList<>();
        private ExpertAdapter expertAdapter;

        public ExpertsVH(Context context, View view) {
            super(view);
            RecyclerView expertRv = (RecyclerView) view.findViewById(R.id.expert_rv);
            expertRv.setLayoutManager(new GridLayoutManager(context, 4));
            expertAdapter = new ExpertAdapter(context, R.layout.item_farmwork_item_expert, expertList);
            expertRv.setAdapter(expertAdapter);
            expertAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick2(View view, RecyclerView.ViewHolder holder, int position) {
                    // The grid position indexes expertList directly to open that expert's personal
                    // page.
                    RouteNavigator.openPersonHome(expertList.get(position).userid);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            view.findViewById(R.id.all_rl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //跳转至专家列表
                    UserNavigator.openVipAccountList(context, "guanfangzhanghao", "nongyezhuanjia", "农业专家");
                }
            });
        }

        public static ExpertsVH create(Context context, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.item_experts, parent, false);
            return new ExpertsVH(context, view);
        }

        public void updateExperts(List<VipAccount.ListBean> experts) {
            // Clears first, so a null list leaves the grid empty rather than showing stale
            // experts.
            expertList.clear();
            if (experts != null) {
                expertList.addAll(experts);
            }
            expertAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 知识问答列表结构
     */
    public static class QuestionItemType {
        /**
         * getItemViewType returns the first three types by position; ANSWER, LOAD and EMPTY come
         * from the last model's type.
         */
        public static final int INTRODUCE = 0;
        public static final int EXPERTS = 1;
        public static final int TAB_MENU = 2;
        public static final int ANSWER = 3;
        public static final int LOAD = 4;
        public static final int EMPTY = 5;
    }
}
