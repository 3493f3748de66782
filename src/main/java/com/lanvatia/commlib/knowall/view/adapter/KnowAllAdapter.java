/*
 * Renders KnowAll posts in a list. Each row shows the author, a partner or region line, a
 * classification tag, body text with tappable phone numbers, one image or an image grid, and
 * comment, like and share controls. getView reuses rows through a ViewHolder2 kept in the view
 * tag, then hands text to bindContent and images to bindImages. A like tap updates the row at once
 * and posts a Message to the handler, which runs sendPraise or togglePraise. KnowAll.requestCount
 * and kPraiseMap, keyed by the current user id, carry state between the tap and the server reply.
 * Row taps go through shareKnow, which records selectedKnow for removeSelectedItem and
 * addCommentCount.
 */
package com.lanvatia.commlib.knowall.view.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.knowall.model.KnowAll;
import com.lanvatia.commlib.knowall.navigation.KnowAllNavigator;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.ServiceRequests;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.VillageUrls;
import com.lanvatia.nflib.utils.ClickThrottle;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.CheckedImageView;
import com.lanvatia.nflib.widget.MessageDialog;
import com.lanvatia.nflib.widget.NineGridLayout;
import com.lanvatia.nflib.widget.NoScrollTextView;
import com.lanvatia.nflib.widget.ShareDialog;
import com.lanvatia.nflib.widget.simplifyspan.SimplifySpanBuilder;
import com.lanvatia.nflib.widget.simplifyspan.listener.SpanClickListener;
import com.lanvatia.nflib.widget.simplifyspan.unit.ClickableSpanText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class KnowAllAdapter extends BaseAdapter {
    /**
     * Holds the most recent call-confirmation dialog built by showCallDialog. The content tap
     * handlers check whether it is showing, so a tap does not open details while the dialog is up.
     */
    MessageDialog alertDialog;
    private Activity activity;
    private LayoutInflater inflater;
    private int layoutId;
    private List<KnowAll> items;
    /**
     * Set only by shareKnow. Until a row has been opened it stays null, and removeSelectedItem and
     * addCommentCount then do nothing.
     */
    private KnowAll selectedKnow;
    private HashMap<String, ImageSize> imageSizes;// 保存Url对应中图片的尺寸

    /**
     * The caller's list is kept by reference, not copied, so appendItems and removeSelectedItem
     * change that same list object.
     */
    public KnowAllAdapter(Activity activity, List<KnowAll> models, int layoutId) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.layoutId = layoutId;
        this.items = models;
        imageSizes = new HashMap<>();
    }

    /**
     * Only swaps the reference and does not call notifyDataSetChanged. The caller must trigger the
     * redraw.
     */
    public void setItems(List<KnowAll> items) {
        this.items = items;
    }

    /**
     * When no list is held yet, the passed list itself becomes the backing list. Otherwise its
     * elements are appended in order, and duplicates are kept.
     */
    public void appendItems(List<KnowAll> items) {
        if (this.items != null) {
            this.items.addAll(items);
        } else {
            this.setItems(items);
        }
    }

    @Override
    public int getCount() {
        // A null list counts as an empty adapter, so the list shows no rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int pos) {
        return items != null ? items.get(pos) : null;
    }

    @Override
    public long getItemId(int pos) {
        // The id is just the position, so it changes whenever items are inserted or removed before
        // a row.
        return pos;
    }

    /**
     * The whole bind runs inside one try. If any step throws, the stack trace is printed and the
     * view as it stands is returned, so a row can be left partly bound.
     */
    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        ViewHolder2 holder = null;
        final KnowAll know;
        try {
            know = items.get(position);
            // A recycled view already carries its holder in the tag, so the findViewById lookups
            // below run once per inflated row. A new row is inflated against the parent without
            // being attached.
            if (v != null) {
                holder = (ViewHolder2) v.getTag();
            } else {
                holder = new ViewHolder2();
                v = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
                holder.nameView = (TextView) v.findViewById(R.id.txt_know_name);
                holder.typeLayout = (LinearLayout) v.findViewById(R.id.llayout_type2);
                holder.addressLayout = (LinearLayout) v.findViewById(R.id.ll_know_address_watch);
                holder.addressView = (TextView) v.findViewById(R.id.txt_know_address);
                holder.regionView = (TextView) v.findViewById(R.id.tv_know_address);
                holder.timeView = (TextView) v.findViewById(R.id.txt_know_time);
                holder.phoneView = (TextView) v.findViewById(R.id.txt_know_phone);
                holder.labelView = (TextView) v.findViewById(R.id.txt_know_lable);
                holder.contentView = (NoScrollTextView) v.findViewById(R.id.txt_know_content);
                holder.expandAllView = (TextView) v.findViewById(R.id.txt_know_all);
                holder.gridImages = (NineGridLayout) v.findViewById(R.id.grid_img);
                holder.vipView = (ImageView) v.findViewById(R.id.img_vip);
                holder.singleImageView = (ImageView) v.findViewById(R.id.iv_single_img);
                holder.faceView = (ImageView) v.findViewById(R.id.img_user_face);
                holder.commentView = (TextView) v.findViewById(R.id.tv_comment);
                holder.commentLayout = (LinearLayout) v.findViewById(R.id.ll_comment);
                holder.fabulousView = (TextView) v.findViewById(R.id.tv_fabulous);
                holder.contentLayout = (FrameLayout) v.findViewById(R.id.ff_content);
                holder.fabulousLayout = (LinearLayout) v.findViewById(R.id.ll_fabulous);
                holder.fabulousIcon = (CheckedImageView) v.findViewById(R.id.iv_fabulous);
                holder.shareLayout = (LinearLayout) v.findViewById(R.id.ll_share);
                holder.singleImageLayout = (FrameLayout) v.findViewById(R.id.fl_single_img);
                holder.longImageTag = (TextView) v.findViewById(R.id.tv_long_long_img);
                v.setTag(holder);
            }

            // A positive count is appended to the label, for example 5 gives "评论5". Zero or a
            // negative count shows the plain label.
            if (know.kCommentCount != 0) {
                if (know.kCommentCount > 0) {
                    holder.commentView.setText(
                            "评论" + know.kCommentCount);
                } else {
                    holder.commentView.setText("评论");
                }
            } else {
                holder.commentView.setText("评论");
            }
            // This is the like count at bind time. It is captured as final, so the like handler
            // below compares the label against this number, not against the map's current size.
            final int size = know.kPraiseMap.size();
            if (size > 0) {
                holder.fabulousView.setText(
                        activity.getString(R.string.like) + " " + (size));
            } else {
                holder.fabulousView.setText(activity.getString(R.string.like));
            }

            //评论
            holder.commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ensureLogin()) {
                        shareKnow(know);
                    }
                }
            });
            //点赞按钮
            holder.fabulousIcon.setOnCheckedChangeListener(new CheckedImageView.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CheckedImageView checkedImageView, boolean checked) {
                    know.checked = checked;
                }
            });
            holder.fabulousIcon.setChecked(know.checked);
            // The label colour follows the item's checked state: nf_orange when liked,
            // resume_text9B otherwise.
            if (know.checked) {
                holder.fabulousView.setTextColor(
                        activity.getResources()
                                .getColor(R.color.nf_orange));
            } else {
                holder.fabulousView.setTextColor(
                        activity.getResources()
                                .getColor(R.color.resume_text9B));

            }
            holder.shareLayout.setOnClickListener(new View.OnClickListener() {

                // Builds the share content from the item. The image is the first post image, or
                // the avatar when there is none. The title prefix is the classification, or the
                // bst_name string when there is none. The link comes from VillageUrls.getShareUrl
                // with the item id.
                @Override
                public void onClick(View arg0) {
                    //分享 标题 内容 图片
                    String shareContent = "";
                    String url = "";
                    String shareImage = "";
                    if (know != null && know.imgs != null && know.imgs.size() > 0) {
                        shareImage = know.imgs.get(0);
                    }
                    // Example: imgs is empty and userAvatar is "a.png", so shareImage stays empty
                    // after the first check and becomes "a.png" here.
                    if (CommonUtils.isEmptyValue(shareImage) && know != null && know.userAvatar != null) {
                        shareImage = know.userAvatar;
                    }
                    shareContent = activity.getResources().getString(R.string.bst_name);
                    if (know != null && know.classify != null) {
                        shareContent = know.classify;
                    }
                    url = VillageUrls.getShareUrl(know.id);
                    // Example: classify "Jobs" and textField "Hiring" give the title
                    // "【Jobs】Hiring" with "Hiring" as the text. The dialog is kept in the
                    // shareDialog field.
                    shareDialog = new ShareDialog(
                            activity,
                            shareImage,
                            url, "【" + shareContent + "】"
                            + know.textField, know.textField);
                    shareDialog.show();
                }// end onClick
            });

            //时间
            holder.timeView.setText(know.timestamp);
            holder.nameView.setText(know.userNick);

            // Only the exact string "1" marks a partner, so a null or any other value takes the
            // non-partner branch and hides the badge.
            if ("1".equals(know.ispartner)) {//判断是不是合伙人
                holder.vipView.setVisibility(View.VISIBLE);
                String partnerRegion = know.partnerRegionName;
                if (partnerRegion != null && !"".equals(know.partnerRegionName)) {
                    String add = partnerRegion + "百事通合伙人";
                    // The label is cut to its first 10 characters plus "..". Example: a
                    // 6-character region plus the 6-character suffix is 12 characters, which is
                    // over 11, so it is cut. A 5-character region gives 11 characters and is shown
                    // whole.
                    if (add.length() > 11) {
                        String dd = add.substring(0, 10) + "..";
                        holder.addressView.setText(dd);
                    } else {
                        holder.addressView.setText(add);
                    }

                } else {
                    // With no partner region the partner label is cleared and the region line
                    // falls back to address or area name.
                    holder.addressView.setText("");
                    //详细地址不为空 显示详细地址
                    String addr = know.address;
                    if (!CommonUtils.isEmptyValue(addr) && !addr.trim().equals("")) {
                        holder.regionView.setText(addr);
                    } else {
                        holder.regionView.setText(know.areaname);
                    }
                }
            } else {
                holder.vipView.setVisibility(View.GONE);
                holder.addressView.setText("");
            }// END合伙人

            //详细地址不为空 显示详细地址
            String addr = know.address;
            // This runs for every row after the partner branch. regionView ends up showing the
            // address when it is not blank, otherwise areaname.
            if (!CommonUtils.isEmptyValue(addr) && !addr.trim().equals("")) {
                holder.regionView.setText(addr);
            } else {
                holder.regionView.setText(know.areaname);
            }
            holder.regionView.requestLayout();

            // The text is also cleared when hidden, so a recycled row keeps no stale tag from an
            // earlier item.
            if (CommonUtils.isEmptyValue(know.classify)) {
                holder.labelView.setVisibility(View.GONE);
                holder.labelView.setText("");
            } else {
                holder.labelView.setVisibility(View.VISIBLE);
                holder.labelView.setText(know.classify);
            }

            // The anonymous listeners below need an effectively final reference, and holder is
            // assigned in two branches.
            final ViewHolder2 holderRef = holder;
            // 当文本内容被修改，控件布局被重绘之后回调
            holder.contentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // 文本内容被修改，重绘布局之后需要移除，否则引起onPreDraw多次回调
                    holderRef.contentView.getViewTreeObserver().removeOnPreDrawListener(this);
                    // 行数
                    int lineCount = holderRef.contentView.getLineCount();
                    // Example: 7 lines clamps to 4, adds an end ellipsis and shows the expand
                    // link. With 3 lines a visible expand link is hidden again.
                    if (lineCount > 4) {
                        holderRef.contentView.setMaxLines(4);
                        holderRef.expandAllView.setVisibility(View.VISIBLE);
                        holderRef.contentView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                    } else {
                        // A row clamped on an earlier pass reports exactly 4 lines. Skipping that
                        // count keeps its expand link visible instead of hiding it.
                        if (holderRef.expandAllView.getVisibility() == View.VISIBLE && lineCount != 4) {
                            holderRef.expandAllView.setVisibility(View.GONE);
                        }

                    }
                    // Returning true lets the pending draw go ahead with the new line settings.
                    return true;
                }
            });

            bindContent(know, holderRef);
            // 绑定一张或多张图片
            bindImages(holderRef, know);

            //头像
            String myFaceUrl = know.userAvatar;
            // A null or empty avatar URL shows the bundled default face instead of loading.
            if (myFaceUrl != null && !myFaceUrl.equals("")) {
                ImageLoader2.loadUrl(myFaceUrl, activity,
                        holderRef.faceView);
            } else {
                holderRef.faceView
                        .setImageResource(
                                R.mipmap.default_face_man);
            }

            // The phone view is only hidden or shown. Its click listener is set either way and
            // passes know.tel to showCallDialog.
            if (CommonUtils.isEmptyValue(know.tel)) {
                holder.phoneView.setVisibility(View.GONE);
            } else {
                holder.phoneView.setVisibility(View.VISIBLE);
            }
            holder.phoneView.setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            showCallDialog(know.tel);
                        }
                    });

            holder.faceView.setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // 跳转个人主页
                            KnowAllNavigator.startHomeById(activity,
                                    know.userId);
                        }
                    });

            //点赞
            holder.fabulousLayout.setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Guards run in order: login first, then ClickThrottle drops rapid
                            // repeat taps. Only then is the row changed and a request posted.
                            if (!ensureLogin()) {
                                return;
                            }
                            if (ClickThrottle.isRapidClick()) {
                                return;
                            }
                            Message msg = Message.obtain();
                            msg.obj = know;
                            // This is the label as it was bound, for example size 3 gives "<like>
                            // 3". The branches compare the current text with it to tell whether
                            // the user already toggled this row since binding.
                            String oldPraiseText = activity.getString(R.string.like) + " " + (size);
                            if (holderRef.fabulousIcon.isChecked()) {// 取消表扬
                                holderRef.fabulousIcon.setChecked(false);
                                playBounceAnimation(holderRef.fabulousIcon);
                                // Unlike example with size 3: the text "<like> 3" becomes "<like>
                                // 2". The text "<like> 4", from a like made since binding, goes
                                // back to "<like> 3". Otherwise, for example size 1, the plain
                                // label is shown.
                                if (TextUtils.equals(holderRef.fabulousView.getText(), oldPraiseText)
                                        && size != 1) {
                                    holderRef.fabulousView.setText(
                                            activity.getString(R.string.like)
                                                    + " " + (size - 1));
                                } else if (TextUtils.equals(holderRef.fabulousView.getText(),
                                        activity.getString(R.string.like)
                                                + " " + (size + 1)) && size != 0) {
                                    holderRef.fabulousView.setText(oldPraiseText);
                                } else {
                                    holderRef.fabulousView.setText(activity.getString(R.string.like));
                                }
                                holderRef.fabulousView.setTextColor(
                                        activity.getResources()
                                                .getColor(R.color.resume_text9B));
                                //0 表扬  1 取消表扬
                                msg.what = 1;
                                know.checked = false;
                                // A requestCount of 3 means a cancel already finished, so nothing
                                // is sent. A 2 means a like finished, so the cancel is posted at
                                // once.
                                if (know.requestCount == 3) {
                                    return;
                                }
                                // 向服务器发送取消表扬信号
                                if (know.requestCount == 2) {
                                    handler.sendMessage(msg);
                                    return;
                                }
                                // The loop tests the same key on every pass, so it posts at most
                                // one cancel. It posts none when size is 0 or when the current
                                // user is not in kPraiseMap.
                                for (int i = 0; i < size; i++) {
                                    if (know.kPraiseMap.containsKey(
                                            UserSession.getUserId())) {
                                        handler.sendMessage(msg);
                                        return;
                                    }
                                }

                            } else {
                                holderRef.fabulousIcon.setChecked(true);
                                playBounceAnimation(holderRef.fabulousIcon);
                                // Like example with size 3: after an unlike the text reads "<like>
                                // 2", which differs from the bound text, so it returns to "<like>
                                // 3". Otherwise it shows "<like> 4", or "<like> 1" when size is 0.
                                if (!TextUtils.equals(holderRef.fabulousView.getText(), oldPraiseText) && size != 0) {
                                    holderRef.fabulousView.setText(oldPraiseText);
                                } else {
                                    holderRef.fabulousView.setText(
                                            activity.getString(
                                                    R.string.like) + " " + (size + 1));
                                }

                                holderRef.fabulousView.setTextColor(activity.getResources().getColor(R.color.nf_orange));
                                //0 表扬  1 取消表扬
                                msg.what = 0;
                                know.checked = true;
                                // A requestCount of 2 means a like already finished for this item,
                                // so no second like request is posted.
                                if (know.requestCount == 2) {
                                    return;
                                }
                                for (int i = 0; i < size; i++) {

                                    if (know.kPraiseMap.containsKey(
                                            UserSession.getUserId())) {
                                        return;
                                    }
                                }
                                // 本地数据添加表扬标志
                                know.kPraiseMap.put(UserSession.getUserId(), "");
                                // 向服务器发送表扬信号
                                handler.sendMessage(msg);
                            }
                        }
                    });//end fabulous

            // 整个条目
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap anywhere else on the row opens the detail screen.
                    shareKnow(know);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return v;
    }

    /**
     * 根据图片的个数来绑定图片  一张或多张
     *
     * @param holder
     * @param item
     */
    private void bindImages(final ViewHolder2 holder, final KnowAll item) {
        // Picks one of three layouts. With no images both image areas are hidden. With one image
        // it uses the single image view, sized by adjustImageSize. With more it uses the
        // NineGridLayout. A tap opens the gallery at the tapped index.
        if (item.imgs != null && !item.imgs.isEmpty()) {
            // 数据中包含图片
            if (item.imgs.size() == 1) {
                // 只有一张图片
                holder.gridImages.setVisibility(View.GONE);
                // This tag is reset first because adjustImageSize can only make it visible.
                // Without the reset, a recycled row would keep a previous item's tag.
                holder.longImageTag.setVisibility(View.GONE);
                holder.singleImageView.setAdjustViewBounds(true);
                holder.singleImageView.setMaxWidth((int) activity.getResources().getDimension(R.dimen.dim500));
                final String url = item.imgs.get(0);
                final ImageSize imageSize = imageSizes.get(url);
                // On the first load of a URL its size is unknown. The listener measures the
                // delivered bitmap, sizes the view and caches the size. Returning false lets Glide
                // still place the image into the view.
                if (imageSize == null) {
                    ImageLoader2.loadUrlWithListener(url, activity,
                            holder.singleImageView, new RequestListener() {
                                @Override
                                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                    Bitmap bit = ((BitmapDrawable) resource).getBitmap();
                                    ImageSize iSize = new ImageSize();
                                    iSize.height = bit.getHeight();
                                    iSize.width = bit.getWidth();
                                    adjustImageSize(iSize, holder);
                                    imageSizes.put(item.imgs.get(0), iSize);
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                                    return false;
                                }
                            });
                } else {
                    // With a cached size the view is sized right away, without waiting for the
                    // image to load.
                    ImageLoader2.loadUrl(url, activity, holder.singleImageView);
                    adjustImageSize(imageSize, holder);
                }

                holder.singleImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RouteNavigator.openImageGallery(0, (ArrayList<String>) item.imgs);
                    }
                });
                // The single-image frame is shown only after the view is set up. The grid path
                // hides it, because a recycled row may have shown it before.
                holder.singleImageLayout.setVisibility(View.VISIBLE);
            } else {
                holder.singleImageLayout.setVisibility(View.GONE);
                holder.gridImages.setVisibility(View.VISIBLE);
                // A new ImageAdapter is built on each bind from the item's own list. The 3.5 is
                // passed through to the grid as given.
                NineGridLayout.ImageAdapter adapter = new NineGridLayout.ImageAdapter(activity, item.imgs);
                holder.gridImages.setAdapter(adapter, 3.5);
                holder.gridImages.setOnItemClickListerner(new NineGridLayout.ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        RouteNavigator.openImageGallery(position, (ArrayList<String>) item.imgs);
                    }
                });
            }
        } else {
            holder.gridImages.setVisibility(View.GONE);
            holder.singleImageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The shown text is the indented classification followed by the body. Each phone number found
     * becomes a tappable span that opens the call dialog. The text between and after the numbers
     * is appended as plain text.
     */
    private void bindContent(final KnowAll know, final ViewHolder2 holder) {
        String content = CommonUtils.indent(know.classify) + know.textField;
        SimplifySpanBuilder builder = new SimplifySpanBuilder(activity, holder.contentView);
        ArrayList<String> phones = CommonUtils.findPhones(content);
        // index is the cursor into content. Everything before it has been added to the builder.
        int len = content.length();
        int index = 0;
        // Without phone numbers the plain string is set directly and no span builder output is
        // used.
        if (phones.size() > 0) {
            for (int i = 0; i < phones.size(); i++) {
                try {
                    String phone = phones.get(i);
                    // indexOf finds the first occurrence at or after index. Example: "call 123 now"
                    // with phone "123" gives left "call ", then index 8 and right " now". If none
                    // is found, substring throws. The catch then skips that phone.
                    int position = content.indexOf(phone, index);

                    String left = content.substring(index, position);
                    builder.appendText(left);
                    //拨打电话
                    builder.appendSpan(
                            new ClickableSpanText(phone)
                                    .setClickListener(true, 0xFFE6E6E6, new SpanClickListener() {
                                        @Override
                                        public void onClick(TextView textView, String s) {
                                            showCallDialog(s);
                                        }
                                    })
                                    .setTextColor(ContextCompat.getColor(activity, R.color.skyblue1))
                    );
                    // Moves past this occurrence of the phone.
                    index = position + phone.length();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Example: "call 123 now" leaves the tail " now". When the text ends with a number the
            // tail is empty, and a single space is appended instead.
            String right = content.substring(index, len);
            builder.appendText(TextUtils.equals("", right) ? " " : right);
            holder.contentView.setText(builder.build());
            // The movement method is cleared after the spanned text is set. The span taps use the
            // listener registered through SimplifySpanBuilder.
            holder.contentView.setMovementMethod(null);
        } else {
            holder.contentView.setText(content);
        }
        // 点击打开详情
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    return;
                }
                shareKnow(know);
            }
        });//end contentLayout

        // This second self-removing listener uses a six-line limit and sets no ellipsis. Example:
        // 8 lines clamps to 6 and shows the expand link. A row already at exactly 6 lines keeps a
        // visible link.
        holder.contentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // 文本内容被修改，重绘布局之后需要移除，否则引起onPreDraw多次回调
                holder.contentView.getViewTreeObserver().removeOnPreDrawListener(this);
                // 行数
                int lineCount = holder.contentView.getLineCount();
                if (lineCount > 6) {
                    holder.contentView.setMaxLines(6);
                    holder.expandAllView.setVisibility(View.VISIBLE);
                } else {
                    if (holder.expandAllView.getVisibility() == View.VISIBLE && lineCount != 6) {
                        holder.expandAllView.setVisibility(View.GONE);
                    }
                }
                return true;
            }
        });

        // 文章点击事件
        holder.contentView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (alertDialog != null && alertDialog.isShowing()) {
                            return;
                        }
                        shareKnow(know);
                    }
                });
    }// end bindContent()

    /**
     * 拨打电话确认对话框
     */
    private void showCallDialog(final String phone) {
        // The number is wrapped in a coloured font tag and rendered through Html.fromHtml, so it
        // stands out in the message.
        String htm = "是否拨打电话:<font color='#50a4dc'>" + phone
                + "</font>";

        // A new dialog is built on every call and replaces the field. Only the most recent one is
        // seen by the isShowing checks in bindContent.
        alertDialog = new MessageDialog(activity, MessageDialog.STYLE_NF);
        alertDialog.setTitle("提示");
        alertDialog.setSpannedMessage(Html.fromHtml(htm));
        // Confirming dials the given number through KnowAllNavigator. The cancel listener is
        // empty.
        alertDialog.setYesButton("确定", new MessageDialog.YesClickListener() {
            @Override
            public void onYesClick() {
                KnowAllNavigator.dial(activity, phone);
            }
        });
        alertDialog.setNoButton("取消", new MessageDialog.NoClickListener() {
            @Override
            public void onNoClick() {

            }
        });
        alertDialog.show();
    }

    /**
     * Holds the last share dialog created by the share button. It is replaced on every share tap.
     */
    ShareDialog shareDialog;

    /**
     * Pixel width and height of a loaded bitmap. These are cached per URL in imageSizes.
     */
    private class ImageSize {
        int width;
        int height;
    }

    /**
     * Sizes the single image from its aspect ratio, where scale = height / width. Large images
     * (wider than 200 and taller than 165) follow three cases. Landscape gets dim400 height and
     * center-crop. Square or scale below 1.5 gets dim400 with FIT_START. Taller gets dim526. Small
     * images get a fixed dim400 square with center-crop.
     */
    private void adjustImageSize(ImageSize imageSize, ViewHolder2 holder) {
        // The division is done in double, so a zero width gives Infinity, or NaN when the height
        // is also 0, instead of throwing.
        double scale = (double) imageSize.height / imageSize.width;
        ViewGroup.LayoutParams params = holder.singleImageView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Examples: 800x600 is landscape and gets dim400. 600x800 has scale 1.33 and gets dim400.
        // 300x600 has scale 2.0 and gets dim526. 100x100 is small and gets the fixed square.
        if (imageSize.width > 200 && imageSize.height > 165) {
            if (imageSize.width > imageSize.height) {
                params.height = (int) activity.getResources().getDimension(R.dimen.dim400);
                holder.singleImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else if (imageSize.width == imageSize.height
                    || scale < 1.5) {
                params.height = (int) activity.getResources().getDimension(R.dimen.dim400);
                holder.singleImageView.setScaleType(ImageView.ScaleType.FIT_START);
            } else {
                params.height = (int) activity.getResources().getDimension(R.dimen.dim526);
                holder.singleImageView.setScaleType(ImageView.ScaleType.FIT_START);
            }
        } else {
            params.height = (int) activity.getResources().getDimension(R.dimen.dim400);
            params.width = (int) activity.getResources().getDimension(R.dimen.dim400);
            holder.singleImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        holder.singleImageView.setLayoutParams(params);
        // Extreme ratios show the long-image tag. Example: 1000x250 gives 0.25 and 300x1200 gives
        // 4.0, so both show it. A ratio between 0.3 and 3.0 leaves the tag as bindImages reset it.
        if (scale <= 0.3 || scale >= 3.0) {
            holder.longImageTag.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Views are looked up once per inflated row and kept in that row's tag. Every bind overwrites
     * text, visibility and listeners, because a holder is reused across items.
     */
    class ViewHolder2 {
        public TextView nameView, addressView, timeView, labelView, regionView;
        public TextView phoneView;
        public NoScrollTextView contentView;
        public TextView expandAllView;
        public TextView commentView, fabulousView;
        public ImageView faceView, vipView, singleImageView;
        public NineGridLayout gridImages;
        public CheckedImageView fabulousIcon;
        public LinearLayout typeLayout;
        public LinearLayout addressLayout;
        public LinearLayout commentLayout;
        // 表扬点赞
        public LinearLayout fabulousLayout;
        public LinearLayout shareLayout;
        public FrameLayout singleImageLayout, contentLayout;
        public TextView longImageTag;
    }

    /**
     * Scales the view on both axes through 1.0, 1.2, 1.5 and back to 1.0 over 650 ms with an
     * overshoot. Ending at 1.0 leaves no lasting scale on the like icon.
     */
    private void playBounceAnimation(View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view,
                "scaleY", new float[]{1.0F, 1.2F, 1.5F, 1.0F});
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view,
                "scaleX", new float[]{1.0F, 1.2F, 1.5F, 1.0F});
        animatorSet.playTogether(new Animator[]{scaleYAnimator,
                scaleXAnimator});

        animatorSet.setInterpolator(new OvershootInterpolator());
        animatorSet.setDuration(650L);
        animatorSet.start();
    }

    /**
     * 点赞请求 requestCount: 1.请求中 2.表扬操作结束 3.取消表扬操作结束
     *
     * @param know
     */
    private void sendPraise(final KnowAll know) {
        // Marks the request as in flight, so the handler ignores further like messages until the
        // reply. Any reply sets requestCount to 2. On code 0 the server remark id replaces the
        // empty placeholder, and a toast is shown only for a non-zero recommondStatistics.
        know.requestCount = 1;

        ApiClient.postCommentByType("",
                UserSession.getUserId(),
                know.id, 0, "cunli", new CachedStringCallback() {
                    @Override
                    public void onResponse(int responseCode, JSONObject response,
                                           String errMsg, int requestid) {
                        know.requestCount = 2;
                        if (responseCode == 0) {
                            StringBuilder sb = new StringBuilder("点赞成功");
                            if (response.containsKey("remark")) {
                                JSONObject remark = response.getJSONObject("remark");
                                if (remark
                                        .containsKey("recommondStatistics")) {
                                    int recommond = remark.getIntValue("recommondStatistics");
                                    if (recommond != 0) {
                                        sb.append("，恭喜获得活跃值+" + recommond);
                                        ToastUtils2.show(sb.toString());
                                    }
                                }
                            }
                            know.kPraiseMap.put(UserSession.getUserId(),
                                    response.getJSONObject("remark").getString("id"));
                            // If the user unliked while this request was in flight, the handler
                            // dropped that cancel because requestCount was 1. This reply therefore
                            // performs the cancel now.
                            if (!know.checked) {
                                togglePraise(know);
                            }
                        }
                    }
                });// end postComment
    }// end sendPraise

    /**
     * 取消点赞 requestCount: 1.请求中 2.表扬操作结束 3.取消表扬操作结束
     *
     * @param know
     */
    private void togglePraise(final KnowAll know) {
        // An empty or missing id means no server id is known yet. Instead of calling the delete
        // service, the local placeholder is dropped and the cancel is marked as finished.
        String praiseId = know.kPraiseMap.get(UserSession.getUserId());
        if (praiseId == null || TextUtils.equals("", praiseId)) {
            know.kPraiseMap.remove(UserSession.getUserId());
            know.requestCount = 3;
            return;
        }

        // Marks the delete as in flight. Any reply sets requestCount to 3. The map entry, and so
        // one like from the count, is removed only on code 0, so a failed delete keeps the id for
        // a later retry.
        know.requestCount = 1;
        ServiceRequests.deleteRemark(UserSession.getUserId(),
                praiseId, new CachedStringCallback() {
                    @Override
                    public void onResponse(int responseCode, JSONObject response, String errMsg, int requestId) {
                        know.requestCount = 3;
                        if (responseCode == 0) {
                            know.kPraiseMap.remove(UserSession.getUserId());
                        }
                    }
                });
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that built
     * the adapter. A message for an item with a request in flight is dropped. Otherwise what 0
     * sends a like and any other value cancels.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            KnowAll know = (KnowAll) msg.obj;
            if (know.requestCount != 1) {// 1 请求中，忽略此次操作
                if (msg.what == 0) {// 0 表扬
                    sendPraise(know);
                } else {// 1 取消表扬
                    togglePraise(know);
                }
            }
        }
    };

    /**
     * 打开详情
     *
     * @param knowAll
     */
    public void shareKnow(KnowAll knowAll) {
        // Records the item so that a later removeSelectedItem or addCommentCount acts on it. It
        // then opens the detail screen with the item id and its kAllContent URL.
        this.selectedKnow = knowAll;
        String id = knowAll.id;
        String url = knowAll.kAllContent;
        KnowAllNavigator.startDetails(activity, id, url);

    }

    /**
     * 删除选中的项
     */
    public void removeSelectedItem() {
        // Removal uses the list's remove(Object). selectedKnow is not cleared, so a second call
        // finds nothing to remove but still refreshes the list.
        if (this.selectedKnow != null) {
            this.items.remove(this.selectedKnow);
            notifyDataSetChanged();
        }
    }

    public void addCommentCount(int count) {
        if (this.selectedKnow != null) {
            // Example: a count of 2 plus 1 becomes 3, and the redraw shows "评论3". A negative count
            // lowers the total, and a total of 0 or less shows the plain label.
            this.selectedKnow.kCommentCount += count;
            notifyDataSetChanged();
        }
    }

    private boolean ensureLogin() {
        // When not logged in it opens the login route and returns false, so every caller stops
        // before changing anything.
        if (UserSession.isLoggedIn()) {
            return true;
        } else {
            RouteNavigator.openLogin();
            return false;
        }
    }
}
