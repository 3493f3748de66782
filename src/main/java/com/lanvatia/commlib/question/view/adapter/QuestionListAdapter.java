/*
 * Lists questions using MyQuestionVH rows, or a single placeholder row with configurable text when
 * the list is empty. getItemCount and getItemViewType branch on the same empty check, and
 * showEmpty together with emptyText decide what the placeholder shows on its next bind.
 */
package com.lanvatia.commlib.question.view.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.question.model.QuestionListBean;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;

import java.util.List;

public class QuestionListAdapter extends RecyclerView.Adapter {
    private Activity activity;
    private List<QuestionListBean.Question> questions;
    public String emptyText;
    private NFEmptyView.OnEmptyClickListener emptyListener;
    private boolean showEmpty;
    private int selectedIndex = -1;


    public QuestionListAdapter(Activity activity, List<QuestionListBean.Question> questions) {
        this.activity = activity;
        this.questions = questions;
        // The default placeholder text comes from string resources; emptyText is public so callers
        // can replace it before a notify.
        this.emptyText = activity.getString(R.string.empty);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 rows share the MyQuestionVH layout and behavior with the other question screens.
        if (viewType == 0) {
            return MyQuestionVH.create(activity, parent);
        } else {
            final View view = LayoutInflater.from(activity).inflate(R.layout.empty_layout,
                    parent, false);
            return new EmptyVH(view);
        }
    }

    public void setEmptyListener(NFEmptyView.OnEmptyClickListener emptyListener) {
        this.emptyListener = emptyListener;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With showEmpty false the placeholder is hidden, which leaves an empty list blank.
        if (getItemViewType(position) == 1) {
            EmptyVH emptyVH = (EmptyVH) holder;
            if (showEmpty) {
                emptyVH.emptyLayout.setVisibility(View.VISIBLE);
                emptyVH.emptyTextView.setText(emptyText);
            } else {
                emptyVH.emptyLayout.setVisibility(View.GONE);
            }
        } else {
            // A bind failure is printed and swallowed, so one bad question leaves its row stale
            // instead of stopping the list.
            try {
                MyQuestionVH questionVH = (MyQuestionVH) holder;
                questionVH.bind(questions.get(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        // Always returns at least 1, so the placeholder row exists when there are no questions.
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

    public void setShowEmpty(boolean showEmpty) {
        this.showEmpty = showEmpty;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    /**
     * The whole row is the empty layout; empty_layout must contain a TextView under
     * R.id.empty_text.
     */
    public static class EmptyVH extends RecyclerView.ViewHolder {
        public View emptyLayout;
        public TextView emptyTextView;

        public EmptyVH(View itemView) {
            super(itemView);
            emptyLayout = itemView;
            emptyTextView = (TextView) itemView.findViewById(R.id.empty_text);
        }
    }
}
