/*
 * Backs a RecyclerView of user search results with two view types: type 0 for a result row and
 * type 1 for a single placeholder row when the list is empty. The loading flag, set from outside,
 * decides whether that placeholder shows loadingText or is hidden. Result rows show name, photo,
 * address and answer and adoption counts, and open the user's home page on tap. The caller's list
 * is read directly, so its size at each layout decides between one placeholder and one row per
 * result.
 */
package com.lanvatia.commlib.question.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.question.model.UserSearch;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.List;

public class UserSearchListAdapter extends RecyclerView.Adapter {

    Context context;
    List<UserSearch.ItemBean> items;
    private boolean loading;
   /**
    * Text shown in the placeholder while loading; it is public so callers can replace it before
    * binding.
    */
   public String loadingText = "正在加载中...";

    /**
     * Only stores the flag; the placeholder picks it up the next time it is bound.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * The raw List is stored in the typed field, so elements must be UserSearch.ItemBean or the
     * cast in binding fails and the catch prints it.
     */
    public UserSearchListAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_user_search, parent, false);
            ItemViewHolder holder = new ItemViewHolder(itemView, viewType);
            return holder;
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.empty_layout, parent, false);
            // Every nonzero type gets the empty layout with the holder class from
            // AnswerListRankAdapter, whose rootView and emptyText are used in binding.
            AnswerListRankAdapter.EmptyVH holder = new AnswerListRankAdapter.EmptyVH(itemView);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type comes from getItemViewType, so each holder is cast to the class
        // onCreateViewHolder made for that same type.
        int type = getItemViewType(position);
        if (type == 1) {
            AnswerListRankAdapter.EmptyVH emptyVH = (AnswerListRankAdapter.EmptyVH) holder;
            if (loading) {
                emptyVH.rootView.setVisibility(View.VISIBLE);
                emptyVH.emptyText.setText(loadingText);
            } else {
                emptyVH.rootView.setVisibility(View.GONE);
            }
        } else if (type == 0) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            try {
                if (items != null && items.size() > 0) {
                    final UserSearch.ItemBean item = items.get(position);
                    if (CommonUtils.isEmptyValue(item.name)) {
                        itemViewHolder.name.setText("无名");
                    } else {
                        itemViewHolder.name.setText(item.name);
                    }
                    if (CommonUtils.isEmptyValue(item.headimg)) {
                        itemViewHolder.photo.setImageResource(R.mipmap.default_face_man);
                    } else {
                        ImageLoader2.loadUrl(item.headimg, context, itemViewHolder.photo);
                    }
                    itemViewHolder.address.setText(item.address);
                    // Counts are appended only when present: answernum 3 and adoptnum 1 give both
                    // parts separated by two spaces, answernum alone gives one part, and neither
                    // gives empty text.
                    StringBuffer buffer = new StringBuffer();
                    if (!CommonUtils.isEmptyValue(item.answernum)) {
                        buffer.append("回答" + item.answernum + "次");
                    }
                    if (!CommonUtils.isEmptyValue(item.adoptnum)) {
                        buffer.append("  采纳" + item.adoptnum + "次");
                    }
                    itemViewHolder.num.setText(buffer.toString());
                    // Replaced on each bind and capturing this position's item, so a tap opens the
                    // id of the result now shown.
                    itemViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RouteNavigator.openPersonHome(item.id);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list makes its single position the placeholder type; otherwise every position
        // is a result.
        if (items.size() == 0)
            return 1;
        return 0;
    }

    @Override
    public int getItemCount() {
        // Returns 1 for an empty list so the placeholder row exists, e.g. 0 results give 1 row and
        // 4 results give 4.
        return items.size() == 0 ? 1 : items.size();
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView photo;
        public TextView name, address, num;

        public ItemViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == 0) {
                rootView = itemView;
                photo = itemView.findViewById(R.id.iv_photo);
                name = itemView.findViewById(R.id.tv_name);
                address = itemView.findViewById(R.id.tv_address);
                num = itemView.findViewById(R.id.tv_num);
            }
        }
    }
}
