/*
 * Shows question search results in the shared question row layout, with a placeholder row in place
 * of an empty list. Each bind fills title, content and counters and resets two click listeners:
 * the answer button goes through login and area checks before the answer screen, and the row opens
 * the question's details. Unlike MyQuestionVH, no owner check is made, so the answer button acts
 * the same for every question.
 */
package com.lanvatia.commlib.question.view.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.question.model.QuestionSearchList;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.CommonUtils;

import java.util.List;

public class QuestionSearchListAdapter extends RecyclerView.Adapter {
    private Activity activity;
    private List<QuestionSearchList.Question> questions;
    /**
     * Text for the placeholder row; it is public so callers can change it before a notify.
     */
    public String loadingText = "正在加载中...";

    /**
     * Visibility of the placeholder row, read on its next bind.
     */
    private boolean showEmpty;

    public void setShowEmpty(boolean showEmpty) {
        this.showEmpty = showEmpty;
    }

    public QuestionSearchListAdapter(Activity activity, List<QuestionSearchList.Question> questions) {
        this.activity = activity;
        this.questions = questions;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 inflates the same layout MyQuestionVH uses but binds it through SearchVH; the
        // placeholder reuses AnswerListRankAdapter.EmptyVH.
        if (viewType == 0) {
            final View view = LayoutInflater.from(activity).inflate(R.layout.item_question_list, parent, false);
            return new SearchVH(view, viewType);
        } else {
            final View view = LayoutInflater.from(activity).inflate(R.layout.empty_layout,
                    parent, false);
            return new AnswerListRankAdapter.EmptyVH(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            AnswerListRankAdapter.EmptyVH emptyVH = (AnswerListRankAdapter.EmptyVH) holder;
            if (showEmpty) {
                emptyVH.rootView.setVisibility(View.VISIBLE);
                // The placeholder shows loadingText, a loading message, rather than an
                // empty-result message.
                emptyVH.emptyText.setText(loadingText);
            } else {
                emptyVH.rootView.setVisibility(View.GONE);
            }
        } else {
            // Any exception while binding is printed and swallowed.
            try {
                SearchVH answerVH = (SearchVH) holder;
                QuestionSearchList.Question question = questions.get(position);
                // Title and content are rendered as HTML; the title comes from the model's titile
                // field.
                answerVH.titleText.setText(Html.fromHtml(question.titile));
                answerVH.contentText.setText(Html.fromHtml(question.content));
                // An empty or "0" count hides that line rather than showing zero.
                if (CommonUtils.isEmptyValue(question.readnum) || "0".equals(question.readnum)) {
                    answerVH.readNumText.setVisibility(View.GONE);
                } else {
                    answerVH.readNumText.setText("浏览数:" + question.readnum);
                    answerVH.readNumText.setVisibility(View.VISIBLE);
                }
                if (CommonUtils.isEmptyValue(question.answernum) || "0".equals(question.answernum)) {
                    answerVH.answerNumText.setVisibility(View.GONE);
                } else {
                    answerVH.answerNumText.setText("回答数:" + question.answernum);
                    answerVH.answerNumText.setVisibility(View.VISIBLE);
                }

                answerVH.answerButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Login is checked at click time; a missing area opens the city picker
                        // instead of the answer screen.
                        if (!UserSession.isLoggedIn()) {
                            RouteNavigator.openLogin();
                        } else {
                            if (CommonUtils.isEmptyValue(UserSession.getAreaId())) {
                                RouteNavigator.openSelectCity(activity, "SelectArea", "选择地区");
                            } else {
                                ItemRouter.openPutXiangZhiAnswer(activity, question.id, question.titile);
                            }
                        }
                    }
                });

                // Set on each bind so a recycled row opens the question it now shows.
                answerVH.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ItemRouter.openQuestionDetails(activity, question.id);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        // Never fewer than one row, so the placeholder is present for an empty result.
        return questions.size() == 0 ? 1 : questions.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (questions.size() == 0) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    class SearchVH extends RecyclerView.ViewHolder {
        View itemView;
        TextView titleText;
        TextView contentText;
        TextView answerButton;
        TextView answerNumText;
        TextView scoreText;
        TextView readNumText;

        public SearchVH(View itemView, int viewType) {
            super(itemView);
            // Views, including itemView, are looked up only for type 0; this holder is only built
            // with that type.
            if (viewType == 0) {
                this.itemView = itemView;
                titleText = itemView.findViewById(R.id.tv_title);
                contentText = itemView.findViewById(R.id.tv_content);
                answerButton = itemView.findViewById(R.id.tv_answer);
                answerNumText = itemView.findViewById(R.id.tv_answernum);
                scoreText = itemView.findViewById(R.id.tv_scorecount);
                readNumText = itemView.findViewById(R.id.tv_readnum);
            }
        }
    }
}
