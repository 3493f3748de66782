/*
 * Shows a numbered ranking of questions, each row with a two-digit rank, title, answer count and
 * an optional thumbnail, and falls back to a single placeholder row when the list is empty.
 * getItemCount and getItemViewType both branch on the list size, and onBindViewHolder shows or
 * hides that placeholder according to showEmpty. Tapping a ranked row opens the question's
 * details.
 */
package com.lanvatia.commlib.question.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.question.model.QuestionListBean;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ScreenUtils2;

import java.util.List;

public class HotQuestionListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<QuestionListBean.Question> questions;
    /**
     * Decides whether the single placeholder row is visible; it takes effect on the next bind.
     */
    private boolean showEmpty = false;


    public void setShowEmpty(boolean showEmpty) {
        this.showEmpty = showEmpty;
    }


    /**
     * Keeps the caller's list, so the caller must notify after changing it.
     */
    public HotQuestionListAdapter(Context context, List<QuestionListBean.Question> questions) {
        this.context = context;
        this.questions = questions;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Type 0 is a ranked row; the placeholder reuses AnswerListRankAdapter's EmptyVH with the
        // shared empty layout.
        if (viewType == 0) {
            final View view = LayoutInflater.from(context).inflate(R.layout.item_hot_question_list, viewGroup, false);
            return new RankVH(view, viewType);
        } else {
            final View view = LayoutInflater.from(context).inflate(R.layout.empty_layout,
                    viewGroup, false);
            return new AnswerListRankAdapter.EmptyVH(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding is printed and swallowed, leaving the row with whatever it
        // last showed.
        try {
            if (getItemViewType(position) == 1) {
                AnswerListRankAdapter.EmptyVH emptyVH = (AnswerListRankAdapter.EmptyVH) holder;
                if (showEmpty) {
                    emptyVH.rootView.setVisibility(View.VISIBLE);
                } else {
                    emptyVH.rootView.setVisibility(View.GONE);
                }
            } else {
                RankVH rankVH = (RankVH) holder;
                QuestionListBean.Question question = questions.get(position);
                rankVH.titleText.setText(question.title);
                rankVH.answerNumText.setText(question.answernum + "个回答");
                // The rank is always shown as text; the icon view stays hidden.
                rankVH.rankIcon.setVisibility(View.GONE);
                rankVH.rankText.setVisibility(View.VISIBLE);
                // Ranks 1-9 are zero-padded in orange ("01" to "09"), rank 10 is "10" in orange,
                // and from 11 on the plain number is gray; for example, position 9 gives an orange
                // "10" and position 10 gives a gray "11".
                int pos = position + 1;
                if (pos < 10) {
                    rankVH.rankText.setText("0" + pos);
                    rankVH.rankText.setTextColor(context.getResources().getColor(
                            R.color.nf_orange));
                } else {
                    rankVH.rankText.setText(pos + "");
                    rankVH.rankText.setTextColor(context.getResources().getColor(
                            R.color.text_gray));
                }
                if (pos == 10) {  // 为10的话，只显示数字
                    rankVH.rankText.setText(pos + "");
                    rankVH.rankText.setTextColor(context.getResources().getColor(
                            R.color.nf_orange));
                }
                // Only the first attachment is loaded; with no attachments the image is hidden.
                if (question.attachid == null || question.attachid.size() <= 0) {
                    rankVH.rightImage.setVisibility(View.GONE);
                } else {
                    rankVH.rightImage.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams params =
                            (RelativeLayout.LayoutParams) rankVH.rightImage.getLayoutParams();
                    // Width is a third of the screen minus two dim20 margins and 12 px; for
                    // example, a 1080 px screen with dim20 = 40 px gives (1080 - 80 - 12) / 3 =
                    // 329, and height 329 * 2 / 3 = 219, a 3:2 box.
                    int w = (int) ((ScreenUtils2.getScreenWidth(context)
                            - context.getResources().getDimension(R.dimen.dim20) * 2 - 12) / 3);
                    params.width = w;
                    params.height = w * 2 / 3;
                    rankVH.rightImage.setLayoutParams(params);
                    ImageLoader2.loadThumb600(context, question.attachid.get(0), rankVH.rightImage);
                }

                // The listener is replaced on each bind, so a recycled row opens the question it
                // currently shows.
                rankVH.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ItemRouter.openQuestionDetails(context, question.id);
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Always at least one row: the placeholder stands in when there are no questions.
        return questions.size() == 0 ? 1 : questions.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Every row gets the same type, chosen by whether the list is empty, not by position.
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

    class RankVH extends RecyclerView.ViewHolder {
        View itemView;
        ImageView rankIcon;
        TextView rankText;
        TextView titleText;
        TextView answerNumText;
        RoundedImageView rightImage;

        public RankVH(View itemView, int viewType) {
            super(itemView);
            this.itemView = itemView;
            // Views are looked up only for ranked rows, the only type this holder is created for.
            if (viewType == 0) {
                rankIcon = (ImageView) itemView.findViewById(R.id.iv_rank);
                rankText = (TextView) itemView.findViewById(R.id.tv_rank);
                titleText = (TextView) itemView.findViewById(R.id.tv_title);
                answerNumText = (TextView) itemView.findViewById(R.id.tv_answernum);
                rightImage = (RoundedImageView) itemView.findViewById(R.id.iv_single_right);
            }
        }
    }
}
