/*
 * Shows a community row with two rotating switch views: one cycles message entries, the other
 * cycles topic titles. create inflates the row, and the constructor registers both click listeners
 * once. setData then rebuilds the child views on every bind. Each message child view carries its
 * source model as its tag, and the single message listener routes the click by the tag's runtime
 * type, so it never needs the index. Topic clicks all lead to the same topic list screen.
 */
package com.lanvatia.commlib.common.view.adapter.viewholder;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.user.api.UserNavigator;
import com.lanvatia.commlib.user.model.FriendMessageList;
import com.lanvatia.commlib.user.model.MessageCenterDetailInfo;
import com.lanvatia.nflib.model.TopicModel;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.widget.NFSwitchView;

import java.util.ArrayList;
import java.util.List;

// 社区  信息条和话题条
public class SimpleRichBtnVH extends RecyclerView.ViewHolder {
    /**
     * Holds message-center entries followed by the optional friend like or comment notice.
     */
    private NFSwitchView switchView;
    private NFSwitchView topicSwitchView;
    /**
     * Used to inflate the child views and as the navigation context for clicks.
     */
    private Activity activity;

    /**
     * attachToRoot is false so the RecyclerView attaches the row itself, while parent still
     * supplies the layout params.
     */
    public static SimpleRichBtnVH create(Activity activity, ViewGroup parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_simple_rich, parent, false);
        return new SimpleRichBtnVH(view, activity);
    }

    public SimpleRichBtnVH(View itemView, final Activity activity) {
        super(itemView);
        this.activity = activity;
        switchView = itemView.findViewById(R.id.switch_view);
        // The views are swapped on each setData call, so this listener reads the model from the
        // clicked view's tag rather than from the index.
        switchView.setOnItemClickListener(new NFSwitchView.OnItemClickListener() {
            @Override
            public void onItemClick(int index, View view) {
                // 点开消息
                if (view.getTag() != null) {
                    // ListBean tags come from the list loop in buildMessageViews and Message tags
                    // from its trailing friend entry; any other tag is ignored.
                    if (view.getTag() instanceof MessageCenterDetailInfo.ListBean) {
                        MessageCenterDetailInfo.ListBean listBean = (MessageCenterDetailInfo.ListBean) view.getTag();
                        UserNavigator.routePushMessage(listBean.type, listBean.infoid);
                    } else if (view.getTag() instanceof FriendMessageList.Message) {
                        FriendMessageList.Message msg = (FriendMessageList.Message) view.getTag();
                        UserNavigator.openContentByType(SimpleRichBtnVH.this.activity, msg.themealias, msg.id);
                    }
                }
            }
        });

        topicSwitchView = itemView.findViewById(R.id.topic_switch);
        topicSwitchView.setOnItemClickListener(new NFSwitchView.OnItemClickListener() {
            @Override
            public void onItemClick(int index, View view) {
                // The index and the view are not read, so every topic entry opens the same list.
                ItemRouter.openTopicList(activity);
            }
        });
    }

    /**
     * A null list leaves that switch view as it was. friendMessage is shown only when messageList
     * is non-null, so an empty messageList plus a friend message still yields one view.
     */
    public void setData(List<MessageCenterDetailInfo.ListBean> messageList, FriendMessageList.Message friendMessage, List<TopicModel> topicMessages) {
        if (messageList != null) {
            switchView.setViews(buildMessageViews(messageList, friendMessage));
        }
        if (topicMessages != null) {
            topicSwitchView.setViews(buildTopicViews(topicMessages));
        }
    }

    /**
     * The order is list entries first and the friend entry last; for example, three ListBeans plus
     * a message give four views, with the friend entry at index 3.
     */
    private List<View> buildMessageViews(List<MessageCenterDetailInfo.ListBean> messageList, FriendMessageList.Message message) {
        List<View> views = new ArrayList<>();
        if (messageList != null) {
            for (int i = 0; i < messageList.size(); i++) {
                MessageCenterDetailInfo.ListBean item = messageList.get(i);
                View view = LayoutInflater.from(activity).inflate(R.layout.item_village_msg, null);
                ((TextView) view.findViewById(R.id.title_tv)).setText(item.messagebody);
                ImageView avatarImg = view.findViewById(R.id.avatar_img);
                // An empty or null headimage falls back to the bundled default avatar instead of
                // loading from the network.
                if (TextUtils.isEmpty(item.headimage)) {
                    avatarImg.setImageResource(R.mipmap.default_face_man);
                } else {
                    ImageLoader2.loadAvatar(activity, item.headimage, avatarImg);
                }
                view.setTag(item);
                views.add(view);
            }
        }
        if (message != null) {
            // The friend entry sets no avatar, so the layout's own image stays in place.
            View view = LayoutInflater.from(activity).inflate(R.layout.item_village_msg, null);
            TextView tv = view.findViewById(R.id.title_tv);
            // A remarktype of "0" selects the like prefix; any other value is shown as a comment.
            if (message.remark.remarktype.equals("0")) {
                tv.setText("有人给你点了赞：" + message.content);
            } else {
                tv.setText("有人评论了你：" + message.content);
            }
            // This tag is what the constructor's listener checks to pick openContentByType.
            view.setTag(message);
            views.add(view);
        }
        return views;
    }

    private List<View> buildTopicViews(List<TopicModel> messageList) {
        List<View> views = new ArrayList<>();
        if (messageList == null) {
            return views;
        }
        if (messageList != null) {
            for (int i = 0; i < messageList.size(); i++) {
                TopicModel item = messageList.get(i);
                View view = LayoutInflater.from(activity).inflate(R.layout.item_village_msg, null);
                ImageView avatarImg = view.findViewById(R.id.avatar_img);
                // Topic rows hide the avatar and show only the title, in a fixed blue text colour.
                avatarImg.setVisibility(View.GONE);
                TextView tv = view.findViewById(R.id.title_tv);
                tv.setText(item.getSeparatorTitle());
                tv.setTextColor(Color.parseColor("#416DA7"));
                views.add(view);
                view.setTag(item);
            }
        }
        return views;
    }
}
