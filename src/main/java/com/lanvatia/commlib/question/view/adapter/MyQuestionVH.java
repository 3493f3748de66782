/*
 * Binds one question row with title, content, read and answer counts, reward, invitation status
 * and two action buttons, and routes taps to the details, answer, invite or edit screens. create
 * inflates the row layout and the constructor looks up the views once. bind must run for each
 * question and replaces every click listener, so a recycled holder acts on the question it last
 * bound. Whether the current user asked the question, compared by user id from UserSession,
 * decides both the button labels at bind time and the action at click time.
 */
package com.lanvatia.commlib.question.view.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.QuestionModifyBean;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.question.model.QuestionListBean;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.CommonUtils;

public class MyQuestionVH extends RecyclerView.ViewHolder {
    private TextView titleText;
    private TextView contentText;
    private TextView answerButton;
    private TextView modifyButton;
    private TextView inviteText;
    private TextView answerNumText;
    private TextView scoreText;
    private TextView readNumText;
    private View rootView;
    private Activity activity;


    /**
     * Inflates with the parent for layout params but without attaching, as RecyclerView requires
     * for item views.
     */
    public static MyQuestionVH create(Activity activity, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question_list, parent, false);
        return new MyQuestionVH(activity, view);
    }


    public MyQuestionVH(Activity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        rootView = itemView;
        titleText = itemView.findViewById(R.id.tv_title);
        contentText = itemView.findViewById(R.id.tv_content);
        answerButton = itemView.findViewById(R.id.tv_answer);
        modifyButton = itemView.findViewById(R.id.tv_modify);
        inviteText = itemView.findViewById(R.id.tv_invite);
        answerNumText = itemView.findViewById(R.id.tv_answernum);
        scoreText = itemView.findViewById(R.id.tv_scorecount);
        readNumText = itemView.findViewById(R.id.tv_readnum);
    }

    public void bind(QuestionListBean.Question question) {
        // Title and content are rendered as HTML, so markup in them is interpreted rather than
        // shown.
        titleText.setText(Html.fromHtml(question.title));
        contentText.setText(Html.fromHtml(question.content));
        // Counts arrive as strings; an empty value or "0" hides the line instead of showing a
        // zero.
        if (CommonUtils.isEmptyValue(question.readnum) || "0".equals(question.readnum)) {
            readNumText.setVisibility(View.GONE);
        } else {
            readNumText.setText("浏览数:" + question.readnum);
            readNumText.setVisibility(View.VISIBLE);
        }
        // The invite line appears only for status 2 or 3. It reads "受理: " followed by the
        // receiver's name and, when a status name exists, that name after a gap in a color chosen
        // for each of the two statuses.
        if (question.inviteJson != null && (question.inviteJson.inviteStatus == 2 || question.inviteJson.inviteStatus == 3)) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append("受理: ");
            if (!CommonUtils.isEmptyValue(question.inviteJson.receiveName)) {
                builder.append(question.inviteJson.receiveName);
            }

            if (!CommonUtils.isEmptyValue(question.inviteJson.inviteStatusName)) {

                if (question.inviteJson.inviteStatus == 2) {
                    builder.append("        ");
                    builder.append(Html.fromHtml("<font color='#ff5d3b'>" + question.inviteJson.inviteStatusName + "</font>"));
                }
                if (question.inviteJson.inviteStatus == 3) {
                    builder.append("        ");
                    builder.append(Html.fromHtml("<font color='#219E00'>" + question.inviteJson.inviteStatusName + "</font>"));
                }
            }
            inviteText.setText(builder);
            inviteText.setVisibility(View.VISIBLE);
        } else {
            inviteText.setVisibility(View.GONE);
        }

        if (CommonUtils.isEmptyValue(question.answernum) || "0".equals(question.answernum)) {
            answerNumText.setVisibility(View.GONE);
        } else {
            answerNumText.setText("回答数:" + question.answernum);
            answerNumText.setVisibility(View.VISIBLE);
        }
        // Unlike the counters, the reward view stays visible with empty text.
        if (CommonUtils.isEmptyValue(question.score) || "0".equals(question.score)) {
            scoreText.setText("");
        } else {
            scoreText.setText("悬赏:" + question.score);
        }

        // The asker sees an invite button and the edit button; everyone else sees a plain answer
        // button. This runs on each bind because the holder may have shown another user's question
        // before.
        if (UserSession.getUserId().equals(question.userid)) {
            answerButton.setText("邀请回答");
            modifyButton.setVisibility(View.VISIBLE);
        } else {
            answerButton.setText("回答");
            modifyButton.setVisibility(View.GONE);
        }

        answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked at click time, so logging in after the list was bound needs no
                // rebind.
                if (!UserSession.isLoggedIn()) {
                    RouteNavigator.openLogin();
                } else {
                    // The owner check is repeated here, so the action follows the current session
                    // even if it changed since bind.
                    if (UserSession.getUserId().equals(question.userid)) {
                        ItemRouter.openQuestionInvite(activity, question.id);
                    } else {
                        // Answering needs a chosen area; without one, the city picker opens and
                        // the answer screen does not.
                        if (CommonUtils.isEmptyValue(UserSession.getAreaId())) {
                            RouteNavigator.openSelectCity(activity, "SelectArea", "选择地区");
                        } else {
                            ItemRouter.openPutXiangZhiAnswer(activity, question.id, question.title);
                        }
                    }
                }
            }
        });

        modifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserSession.isLoggedIn()) {
                    RouteNavigator.openLogin();
                } else {
                    // Copies the fields the edit screen needs into a QuestionModifyBean, which is
                    // passed along with the question's classifyCode and true.
                    QuestionModifyBean bean = new QuestionModifyBean();
                    bean.setTitle(question.title);
                    bean.setContent(question.content);
                    bean.setId(question.id);
                    bean.setImages(question.attachid);
                    bean.setImagekeys(question.attachkey);
                    bean.setUrl(question.url);
                    bean.setThumbnail(question.thumbnail);
                    ItemRouter.openEditQuestion(activity, question.classifyCode, true, bean);
                }
            }
        });


        // Tapping elsewhere on the row opens the question's details, with no login check.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemRouter.openQuestionDetails(activity, question.id);
            }
        });

    }
}
