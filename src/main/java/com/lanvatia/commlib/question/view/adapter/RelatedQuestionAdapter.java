/*
 * Lists up to five related questions, each row showing the title and answer count from the given
 * QuestionListBean. Rows are recycled through a holder stored in the view tag.
 */
package com.lanvatia.commlib.question.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.question.model.QuestionListBean;

public class RelatedQuestionAdapter extends BaseAdapter {
    private Context context;
    private QuestionListBean data;

    public RelatedQuestionAdapter(Context context, QuestionListBean data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // Caps rows at five: 3 questions give 3 rows, 8 give 5; data and its list must be
        // non-null.
        return data.list.size() < 5 ? data.list.size() : 5;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        QuestionViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_about_question, null);
            holder = new QuestionViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (QuestionViewHolder) view.getTag();
        }
        try {
            QuestionListBean.Question item = data.list.get(position);
            // answernum is joined with a fixed suffix, so a count of 12 shows as 12 followed by
            // that suffix.
            holder.answerCount.setText(item.answernum + "回答");
            holder.title.setText(item.title);

        } catch (Exception e) {
            // Binding failures are printed rather than thrown, and the row keeps its previous text
            // for fields not yet set.
            e.printStackTrace();
        }
        return view;
    }

    public static class QuestionViewHolder {
        public View rootView;
        public TextView title, answerCount;

        public QuestionViewHolder(View rootView) {
            this.rootView = rootView;
            title = rootView.findViewById(R.id.tv_question_title);
            answerCount = rootView.findViewById(R.id.tv_answernum);
        }
    }
}
