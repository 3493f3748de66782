/*
 * Binds a list of ManagerInfoBean records into rows of the item_managerinfo layout, filling each
 * row according to the type string given at construction. Friend and cms types go through
 * bindInfoItem, which makes the whole row open a detail page chosen by theme alias and sets up
 * comment-list, share and block buttons. Question and answer types show a user card instead, with
 * a call button and a personal-home button. The list passed in is kept by reference, and a
 * successful block removes the item from that same list before notifying the adapter, so the
 * caller's list shrinks too.
 */
package com.lanvatia.commlib.user.view.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.knowall.navigation.KnowAllNavigator;
import com.lanvatia.commlib.user.api.UserNavigator;
import com.lanvatia.commlib.user.model.ManagerInfoBean;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.ActivityUrls;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.MessageDialog;
import com.lanvatia.nflib.widget.NoScrollTextView;
import com.lanvatia.nflib.widget.ShareDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

/**
 * 发帖、招工等
 */

public class FriendInfoManagerAdapter extends RecyclerView.Adapter {
    /**
     * Backing list shared with the caller; getItemCount reads its size live and the block
     * callbacks remove items from it directly.
     */
    List<ManagerInfoBean> dataList;
    Context context;
    /**
     * Chooses the binding path in onBindViewHolder and the actions behind the comment, share and
     * block buttons; it is compared with equals, so it must be non-null.
     */
    String type;
    /**
     * Theme alias of the whole screen: the row click only navigates when it is non-empty, and the
     * share button picks its detail URL from it rather than from the item's own alias.
     */
    String themeAlias;

    /**
     * Values accepted for type; friend and cms share bindInfoItem, while question and answer get
     * the user-card layout.
     */
    public final static String TYPE_FRIEND = "friend"; // 帖子
    public final static String TYPE_CMS = "cms"; // 招工等好像跟帖子处理方式一样
    public final static String TYPE_QUESTION = "question"; // 问答
    public final static String TYPE_ANSWER = "answer";// 回答

    /**
     * Arguments are stored as given; passing a null type makes onBindViewHolder throw when it
     * calls equals on it.
     */
    public FriendInfoManagerAdapter(List<ManagerInfoBean> dataList, Context context, String type, String themeAlias) {
        this.dataList = dataList;
        this.context = context;
        this.type = type;
        this.themeAlias = themeAlias;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout whatever the type, so all four kinds share ManagerVh and
        // differ only in which views are filled and which buttons are shown.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_managerinfo, parent, false);
        return new ManagerVh(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only creates ManagerVh; for a type other than
        // the four constants nothing is bound.
        ManagerVh vh = (ManagerVh) holder;
        if (type.equals(TYPE_FRIEND)) {
            bindInfoItem(vh, position);
        } else if (type.equals(TYPE_CMS)) {
            bindInfoItem(vh, position);
        } else if (type.equals(TYPE_QUESTION)) {
            bindQuestionItem(vh, position);
        } else if (type.equals(TYPE_ANSWER)) {
            bindAnswerItem(vh, position);
        }
    }

    /**
     * Fills the row as a user card: label and title, registration time, home town and avatar, with
     * a button that dials info.mobile and one that opens the home page of info.userid. Unlike
     * bindQuestionItem, an empty address is shown as-is after the home-town prefix, with no
     * placeholder. A null item leaves the holder untouched.
     */
    private void bindAnswerItem(final ManagerVh vh, final int position) {
        final ManagerInfoBean info = dataList.get(position);
        if (info != null) {
            // btnTwo is not touched here, so only the first and third buttons are labelled and
            // made visible for user cards.
            vh.btnOne.setText("打电话");
            vh.btnThree.setText("个人主页");
            vh.btnOne.setVisibility(View.VISIBLE);
            vh.btnThree.setVisibility(View.VISIBLE);
            // With a label, lableView is shown and the title is prefixed with CommonUtils.indent
            // of the label text; without one, the label view is set to GONE so it takes no space
            // and the bare title is shown.
            if (!CommonUtils.isEmptyValue(info.lable)) {
                vh.lableView.setVisibility(View.VISIBLE);
                vh.lableView.setText(info.lable);
                String content = CommonUtils.indent(info.lable) + info.title;
                vh.titleView.setText(content);
            } else {
                vh.titleView.setText(info.title);
                vh.lableView.setVisibility(View.GONE);
            }
            vh.infoOneStart.setText("注册时间: ");
            // info.time is parsed as seconds and scaled to milliseconds, e.g. "1500000000" becomes
            // 1500000000000; if formatTime gives an empty result for that, the raw number is
            // formatted again as milliseconds. A null or non-numeric time makes parseLong throw
            // NumberFormatException during binding.
            String time = DateUtils.formatTime(Long.parseLong(info.time) * 1000);
            if (CommonUtils.isEmptyValue(time)) {
                time = DateUtils.formatTime(Long.parseLong(info.time));
            }
            vh.infoOneContent.setText(time);
            vh.introView.setText("家乡: " + info.address);

            // item 操作
            vh.btnOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KnowAllNavigator.dial(context, info.mobile);
                }
            });
            vh.btnThree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RouteNavigator.openPersonHome(info.userid);
                }
            });
            // An empty avatar falls back to the bundled default face; otherwise the image is
            // loaded through ImageLoader2's 600 thumbnail helper.
            if (CommonUtils.isEmptyValue(info.userAvatar)) {
                vh.photo.setImageResource(R.mipmap.default_face_man);
            } else {
                ImageLoader2.loadThumb600(context, info.userAvatar, vh.photo);
            }
        }
    }

    /**
     * Builds the same user card as bindAnswerItem, except that an empty address shows a not-set
     * placeholder after the home-town prefix.
     */
    private void bindQuestionItem(final ManagerVh vh, final int position) {
        final ManagerInfoBean info = dataList.get(position);
        if (info != null) {
            vh.btnOne.setText("打电话");
            vh.btnThree.setText("个人主页");
            vh.btnOne.setVisibility(View.VISIBLE);
            vh.btnThree.setVisibility(View.VISIBLE);
            if (!CommonUtils.isEmptyValue(info.lable)) {
                vh.lableView.setVisibility(View.VISIBLE);
                vh.lableView.setText(info.lable);
                String content = CommonUtils.indent(info.lable) + info.title;
                vh.titleView.setText(content);
            } else {
                vh.titleView.setText(info.title);
                vh.lableView.setVisibility(View.GONE);
            }
            vh.infoOneStart.setText("注册时间: ");
            String time = DateUtils.formatTime(Long.parseLong(info.time) * 1000);
            if (CommonUtils.isEmptyValue(time)) {
                time = DateUtils.formatTime(Long.parseLong(info.time));
            }
            vh.infoOneContent.setText(time);
            if (CommonUtils.isEmptyValue(info.address)) {
                vh.introView.setText("家乡:"+"暂未设置");
            } else {
                vh.introView.setText("家乡: " + info.address);
            }
            // item 操作
            vh.btnOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KnowAllNavigator.dial(context, info.mobile);
                }
            });
            vh.btnThree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RouteNavigator.openPersonHome(info.userid);
                }
            });
            if (CommonUtils.isEmptyValue(info.userAvatar)) {
                vh.photo.setImageResource(R.mipmap.default_face_man);
            } else {
                ImageLoader2.loadThumb600(context, info.userAvatar, vh.photo);
            }
        }
    }

    /**
     * Builds the same user card as bindQuestionItem, including the placeholder for an empty
     * address.
     */
    private void bindPlainItem(final ManagerVh vh, final int position) {
        final ManagerInfoBean info = dataList.get(position);
        if (info != null) {
            vh.btnOne.setText("打电话");
            vh.btnThree.setText("个人主页");
            vh.btnOne.setVisibility(View.VISIBLE);
            vh.btnThree.setVisibility(View.VISIBLE);
            if (!CommonUtils.isEmptyValue(info.lable)) {
                vh.lableView.setVisibility(View.VISIBLE);
                vh.lableView.setText(info.lable);
                String content = CommonUtils.indent(info.lable) + info.title;
                vh.titleView.setText(content);
            } else {
                vh.titleView.setText(info.title);
                vh.lableView.setVisibility(View.GONE);
            }
            vh.infoOneStart.setText("注册时间: ");
            String time = DateUtils.formatTime(Long.parseLong(info.time) * 1000);
            if (CommonUtils.isEmptyValue(time)) {
                time = DateUtils.formatTime(Long.parseLong(info.time));
            }
            vh.infoOneContent.setText(time);
            if (CommonUtils.isEmptyValue(info.address)) {
                vh.introView.setText("家乡:"+"暂未设置");
            } else {
                vh.introView.setText("家乡: " + info.address);
            }
            // item 操作
            vh.btnOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KnowAllNavigator.dial(context, info.mobile);
                }
            });
            vh.btnThree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RouteNavigator.openPersonHome(info.userid);
                }
            });
            if (CommonUtils.isEmptyValue(info.userAvatar)) {
                vh.photo.setImageResource(R.mipmap.default_face_man);
            } else {
                ImageLoader2.loadThumb600(context, info.userAvatar, vh.photo);
            }
        }
    }

    /**
     * Fills the row as a post: label and title, cover image, read, comment and like counts,
     * publish time and publisher name. It also sets a whole-row click to the detail page and three
     * buttons for comment list, share and block. The handlers capture info rather than position,
     * so they still target the right record after earlier rows have been removed.
     */
    private void bindInfoItem(final ManagerVh vh, final int position) {
        final ManagerInfoBean info = dataList.get(position);
        if (info != null) {
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The guard tests the adapter-wide themeAlias, but the switch below dispatches
                    // on the item's own themealias. Three aliases open web detail pages built from
                    // areacode and id, cunli opens the native details screen, and any other alias
                    // opens the friend-info route.
                    if (CommonUtils.isEmptyValue(themeAlias)) return;
                    switch (info.themealias) {
                        case "zhaogongzuo":
                            RouteNavigator.openWebUrl(ActivityUrls.findJobDetailUrl(info.areacode, info.id), "");
                            break;
                        case "zhaogongjiang":
                            RouteNavigator.openWebUrl(ActivityUrls.craftsmanDetailUrl(info.areacode, info.id), "");
                            break;
                        case "zhaoduixiang":
                            RouteNavigator.openWebUrl(ActivityUrls.findFriendDetailUrl(info.areacode, info.id), "");
                            break;
                        case "cunli"://去详情
                            KnowAllNavigator.startDetailsById(context, info.id);
                            break;
                        default:
                            RouteNavigator.openFriendInfo(info.id, info.themealias);
                            break;
                    }
                }
            });
            vh.btnOne.setText("评论列表");
            vh.btnTwo.setText("分享");
            vh.btnThree.setText("屏蔽");
            vh.btnOne.setVisibility(View.VISIBLE);
            vh.btnTwo.setVisibility(View.VISIBLE);
            vh.btnThree.setVisibility(View.VISIBLE);
            if (!CommonUtils.isEmptyValue(info.lable)) {
                vh.lableView.setVisibility(View.VISIBLE);
                vh.lableView.setText(info.lable);
                String content = CommonUtils.indent(info.lable) + info.title;
                vh.titleView.setText(content);
            } else {
                vh.titleView.setText(info.title);
                vh.lableView.setVisibility(View.GONE);
            }

            // Posts fall back to a generic placeholder image, where user cards use the default
            // face.
            if (CommonUtils.isEmptyValue(info.infophoto)) {
                vh.photo.setImageResource(R.mipmap.image_holder);
            } else {
                ImageLoader2.loadThumb600(context, info.infophoto, vh.photo);
            }

            // Each count is appended only when non-empty, and the read and comment segments end
            // with four spaces. E.g. readnum 12, praisenum 3 and an empty remarknum give the read
            // segment, four spaces, then the like segment.
            String readAndRemark = "";
            if (!CommonUtils.isEmptyValue(info.readnum)) {
                readAndRemark = readAndRemark + "阅读数: " + info.readnum + "    ";
            }
            if (!CommonUtils.isEmptyValue(info.remarknum)) {
                readAndRemark = readAndRemark + "评论数: " + info.remarknum + "    ";
            }
            if (!CommonUtils.isEmptyValue(info.praisenum)) {
                readAndRemark = readAndRemark + "点赞数: " + info.praisenum;
            }
            vh.introView.setText(readAndRemark);
            // Uses the same seconds-then-milliseconds fallback as the user cards.
            vh.infoOneStart.setText("发布时间: ");
            String time = DateUtils.formatTime(Long.parseLong(info.time) * 1000);
            if (CommonUtils.isEmptyValue(time)) {
                time = DateUtils.formatTime(Long.parseLong(info.time));
            }
            vh.infoOneContent.setText(time);
            vh.infoTwoStart.setText("发布人　: ");
            vh.infoTwoContent.setText(info.name);

            // item 操作
            vh.btnOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only friend posts open the comment manager; for cms the button is visible
                    // but the switch has no matching case.
                    switch (type) {
                        case TYPE_FRIEND:
                            UserNavigator.openCommentManagerList(context, info.id, "评论列表", info.themealias);
                    }

                }
            });
            vh.btnTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The share URL is chosen by the screen-wide themeAlias first. Only when type
                    // is friend does it fall back to an appendUserUrl link tagged with the current
                    // session user id, so a cms list with another alias shows no dialog. The share
                    // title puts the label in corner brackets ahead of the title.
                    if ("zhaogongzuo".equals(themeAlias)) {
                        new ShareDialog(context, info.infophoto, ActivityUrls.findJobDetailUrl(info.areacode, info.id),
                                "【" + info.lable + "】" + info.title, info.title).show();
                    } else if ("zhaogongjiang".equals(themeAlias)) {
                        new ShareDialog(context, info.infophoto, ActivityUrls.craftsmanDetailUrl(info.areacode, info.id),
                                "【" + info.lable + "】" + info.title, info.title).show();
                    } else if ("zhaoduixiang".equals(themeAlias)) {
                        new ShareDialog(context, info.infophoto, ActivityUrls.findFriendDetailUrl(info.areacode, info.id),
                                "【" + info.lable + "】" + info.title, info.title).show();
                    } else if (TYPE_FRIEND.equals(type)) {
                        new ShareDialog(context, info.infophoto, ActivityUrls.appendUserUrl(info.id, UserSession.getUserId()),
                                "【" + info.lable + "】" + info.title, info.title).show();
                    }

                }
            });
            vh.btnThree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Blocking goes through a confirmation dialog, and no request is sent until
                    // its yes button is pressed.
                    final MessageDialog dialog = new MessageDialog(context, MessageDialog.STYLE_WEIXIN);
                    dialog.setTitle("提示");
                    dialog.setMessage("确定要屏蔽这篇信息?");
                    dialog.setYesButton("确定", new MessageDialog.YesClickListener() {
                        @Override
                        public void onYesClick() {
                            // Friend posts are blocked through submitThemeAlias with the item's
                            // alias, and cms entries through blockCmsInfo by id; any other type
                            // sends no request.
                            switch (type) {
                                case TYPE_FRIEND:
                                    ApiClient.submitThemeAlias(info.id, info.themealias, (StringCallback) new CachedStringCallback() {
                                        @Override
                                        public void onResponse(int rc, JSONObject content, String msg, int cache) {
                                            // Only rc 0 counts as success. The item is looked up
                                            // again with indexOf because its position at bind time
                                            // may have shifted after earlier removals, and a
                                            // negative index means it is already gone, so it is
                                            // never removed twice.
                                            if (rc == 0) {
                                                ToastUtils2.show("屏蔽成功");
                                                int index = dataList.indexOf(info);
                                                if (index >= 0) {
                                                    dataList.remove(index);
                                                    notifyItemRemoved(index);
                                                    // notifyItemRemoved is followed by a full
                                                    // notifyDataSetChanged, so every remaining row is
                                                    // rebound from the updated list.
                                                    notifyDataSetChanged();
                                                }
                                            }
                                        }
                                    });
                                    break;
                                case TYPE_CMS:
                                    ApiClient.blockCmsInfo(info.id, new CachedStringCallback() {
                                        @Override
                                        public void onResponse(int rc, JSONObject content, String msg, int cache) {
                                            if (rc == 0) {
                                                ToastUtils2.show("屏蔽成功");
                                                // Same removal as the friend branch, run against the
                                                // same shared list.
                                                int index = dataList.indexOf(info);
                                                if (index >= 0) {
                                                    dataList.remove(index);
                                                    notifyItemRemoved(index);
                                                    notifyDataSetChanged();
                                                }
                                            }
                                        }
                                    });
                                    break;
                            }
                        }
                    });
                    dialog.show();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Because this reads the shared list, removals made by the block callbacks are reflected
        // in the count at once.
        return dataList.size();
    }

    /**
     * Looks up every view of item_managerinfo once per holder, so binding does not repeat
     * findViewById. The public itemView field hides the base class field of the same name and
     * holds the same view.
     */
    public static class ManagerVh extends RecyclerView.ViewHolder {
        public View itemView;
        public ImageView photo;
        public View line1;
        public View line2;
        public TextView lableView;
        public TextView introView;
        public NoScrollTextView titleView;

        public FrameLayout contentFrame;

        /**
         * Generic buttons whose labels and actions are set on each bind: call and home page for
         * user cards, and comments, share and block for posts.
         */
        public Button btnOne;
        public Button btnTwo;
        public Button btnThree;

        public TextView infoOneStart;
        public TextView infoOneContent;
        public TextView infoTwoStart;
        public TextView infoTwoContent;

        public ManagerVh(View itemView) {
            super(itemView);
            this.itemView = itemView;
            photo = (ImageView) itemView.findViewById(R.id.iv_photo);
            line1 = itemView.findViewById(R.id.line_1);
            line2 = itemView.findViewById(R.id.line_2);
            lableView = (TextView) itemView.findViewById(R.id.tv_lable);
            introView = (TextView) itemView.findViewById(R.id.tv_intro);
            titleView = (NoScrollTextView) itemView.findViewById(R.id.tv_title);

            contentFrame = (FrameLayout) itemView.findViewById(R.id.ff_content);

            btnOne = (Button) itemView.findViewById(R.id.btn_one);
            btnTwo = (Button) itemView.findViewById(R.id.btn_two);
            btnThree = (Button) itemView.findViewById(R.id.btn_three);

            infoOneStart = (TextView) itemView.findViewById(R.id.tv_info_one_start);
            infoOneContent = (TextView) itemView.findViewById(R.id.tv_info_one_content);
            infoTwoStart = (TextView) itemView.findViewById(R.id.tv_info_two_start);
            infoTwoContent = (TextView) itemView.findViewById(R.id.tv_info_two_content);
        }
    }

}
