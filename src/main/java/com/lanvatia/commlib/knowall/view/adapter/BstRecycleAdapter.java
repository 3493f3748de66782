/*
 * Binds KnowAll posts into RecyclerView rows inflated from a caller-given layout. Each row shows
 * the author, partner badge, address, category label, text with clickable phone numbers, one sized
 * image or a nine-cell grid, and comment, like and share actions. onBindViewHolder wires each
 * row's clicks to openDetail, callPhone, the share dialog and the like toggle. Like clicks post to
 * the handler, which calls sendPraise or cancelPraise; these share each item's checked flag, its
 * kPraiseMap keyed by the current user id, and its requestCount. openDetail records selectedKnow,
 * which removeSelected and addCommentCount later change.
 */
package com.lanvatia.commlib.knowall.view.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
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
import com.lanvatia.nflib.data.ApiUrls;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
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

public class BstRecycleAdapter extends RecyclerView.Adapter {

    /**
     * Holds the caller's list itself, not a copy; removeSelected removes from it directly, so the
     * caller sees the change.
     */
    private List<KnowAll> items;
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Item most recently passed to openDetail; stays null until a detail screen is first opened,
     * and both removeSelected and addCommentCount do nothing while it is null.
     */
    private KnowAll selectedKnow;
    private int layoutId;
    /**
     * Last call-confirmation dialog made by callPhone; the content click handlers check whether it
     * is showing before opening the detail screen.
     */
    MessageDialog dialog;
    /**
     * Measured bitmap sizes keyed by image URL, filled after a single image first loads, so a
     * later bind of the same URL can size the view before the image arrives.
     */
    private HashMap<String, ImageSize> imageSizes;

    public BstRecycleAdapter(Activity activity, List<KnowAll> items, int layoutId) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.layoutId = layoutId;
        this.items = items;
        imageSizes = new HashMap<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the one layout given to the constructor, whatever the viewType.
        View v = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new BstVh(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BstVh vh = (BstVh) holder;
        KnowAll knowAll = items.get(position);
        // Only a positive comment count is appended to the label; zero or a negative value shows
        // the bare label.
        if (knowAll.kCommentCount != 0 && knowAll.kCommentCount > 0) {
            vh.commentText.setText("评论" + knowAll.kCommentCount);
        } else {
            vh.commentText.setText("评论");
        }
        // The like count is the number of users in kPraiseMap, taken once per bind; the praise
        // click handler below compares against this captured value.
        final int praise_count = knowAll.kPraiseMap.size();
        if (praise_count > 0) {
            vh.praiseText.setText(activity.getString(R.string.like) + " " + praise_count);
        } else {
            vh.praiseText.setText(activity.getString(R.string.like));
        }
        vh.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ensureLoggedIn()) {
                    openDetail(knowAll);
                }
            }
        });

        // Mirrors the checkbox state into the item so a recycled row shows the same state when it
        // is bound again.
        vh.praiseCheck.setOnCheckedChangeListener(new CheckedImageView.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CheckedImageView checkedImageView, boolean isCheck) {
                knowAll.checked = isCheck;
            }
        });
        vh.praiseCheck.setChecked(knowAll.checked);//this item is clicked praise or not clicked praise
        // Orange text marks a liked post, grey an unliked one; the praise click handler switches
        // the same two colours.
        if (knowAll.checked) {
            vh.praiseText.setTextColor(activity.getResources().getColor(R.color.nf_orange));
        } else {
            vh.praiseText.setTextColor(activity.getResources().getColor(R.color.resume_text9B));
        }
        vh.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Share image falls back from the first post image to the author avatar, and the
                // title falls back from the category to the bst_name string.
                String imgUrl = "";
                if (knowAll != null && null != knowAll.imgs && knowAll.imgs.size() > 0) {
                    imgUrl = knowAll.imgs.get(0);
                }
                if (CommonUtils.isEmptyValue(imgUrl) && knowAll != null && knowAll.userAvatar != null) {
                    imgUrl = knowAll.userAvatar;
                }

                String bstName = activity.getResources().getString(R.string.bst_name);
                String classifyName = (knowAll == null || knowAll.classify == null) ? bstName : knowAll.classify;

                String url = ApiUrls.VillageUrls.getShareUrl(knowAll.id);
                ShareDialog shareDialog = new ShareDialog(activity, imgUrl, url, "【" + classifyName + "】" + knowAll.textField, knowAll.textField);
                shareDialog.show();
            }
        });

        //设置用户时间
        vh.timeText.setText(knowAll.timestamp);
        vh.nameText.setText(knowAll.userNick);

        // Only a partner value of "1" shows the badge and region text; any other value, null
        // included, is treated as an ordinary user.
        if ("1".equals(knowAll.ispartner)) {
            vh.vipImg.setVisibility(View.VISIBLE);//合作伙人
            String partnerRegionName = knowAll.partnerRegionName;
            if (partnerRegionName != null && !"".equals(partnerRegionName)) {
                // After the fixed suffix is added, text longer than 11 characters is cut to its
                // first 10 and given "..", so a 12-character name shows as 10 characters plus
                // "..".
                partnerRegionName += "百事通合伙人";
                if (partnerRegionName.length() > 11) {
                    partnerRegionName = partnerRegionName.substring(0, 10);
                    vh.partnerText.setText(partnerRegionName + "..");
                } else {
                    vh.partnerText.setText(partnerRegionName);
                }
            } else {
                vh.partnerText.setText("");
                String bstAddress = knowAll.address;
                if (CommonUtils.isEmptyValue(bstAddress) || bstAddress.trim().equals("")) {
                    vh.addressText.setText(knowAll.areaname);
                } else {
                    vh.addressText.setText(bstAddress);
                }
            }
        } else {
            vh.vipImg.setVisibility(View.GONE);//普通用户
            vh.partnerText.setText("");
        }

        // The address is set again here for every row, partner or not: a blank or whitespace-only
        // address falls back to the area name.
        String bstAddress = knowAll.address;
        if (CommonUtils.isEmptyValue(bstAddress) || bstAddress.trim().equals("")) {
            vh.addressText.setText(knowAll.areaname);
        } else {
            vh.addressText.setText(bstAddress);
        }
        // Requests a new layout because the address width can change between recycled rows.
        vh.addressText.requestLayout();


        if (CommonUtils.isEmptyValue(knowAll.classify)) {
            vh.labelText.setVisibility(View.GONE);
            vh.labelText.setText("");
        } else {
            vh.labelText.setVisibility(View.VISIBLE);
            vh.labelText.setText(knowAll.classify);
        }

        // Runs once, just before the next draw, when the text's line count is known; the listener
        // removes itself first so it does not fire on every later frame.
        vh.contentText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                vh.contentText.getViewTreeObserver().removeOnPreDrawListener(this);//防止重复执行
                int lineCount = vh.contentText.getLineCount();
                // With more than 4 lines the text is cut to 4 with an ending ellipsis and the
                // "show all" view is shown; at exactly 4 lines a visible "show all" is kept.
                if (lineCount > 4) {
                    vh.contentText.setMaxLines(4);
                    vh.showAllText.setVisibility(View.VISIBLE);
                    vh.contentText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                } else {
                    if (vh.showAllText.getVisibility() == View.VISIBLE) {
                        if (lineCount == 4) {

                        } else {
                            vh.showAllText.setVisibility(View.GONE);
                        }
                    }
                }
                return true;
            }
        });
        // bindContent sets the text and adds a second one-shot pre-draw listener, with a 6-line
        // limit, after the 4-line one above.
        bindContent(knowAll, vh);
        bindImages(vh, knowAll);

        // 设置用户头像
        if (null != knowAll.userAvatar && !knowAll.userAvatar.equals("")) {
            ImageLoader2.loadUrl(knowAll.userAvatar, this.activity, vh.userFaceImg);
        } else {
            vh.userFaceImg.setImageResource(R.mipmap.default_face_man);
        }

        // 设置电话
        if (CommonUtils.isEmptyValue(knowAll.tel)) {
            vh.phoneText.setVisibility(View.GONE);
        } else {
            vh.phoneText.setVisibility(View.VISIBLE);
        }
        vh.phoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callPhone(knowAll.tel);
            }
        });
        // 点击空间
        vh.userFaceImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KnowAllNavigator.startHomeById(activity, knowAll.userId);
            }
        });

        // Captured copy of the like count as bound; each click computes the displayed count from
        // this value and the text now on screen, not from kPraiseMap.
        final int finalPraise_count = praise_count;
        vh.praiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ensureLoggedIn()) {
                    return;
                }
                // Rapid repeated taps are dropped before any state changes.
                if (ClickThrottle.isRapidClick()) {
                    return;
                }
                Message msg = Message.obtain();
                msg.obj = knowAll;
                String text = activity.getString(R.string.like) + " " + finalPraise_count;

                // Unlike: with N bound likes, "like N" becomes "like N-1" when N is not 1; "like
                // N+1" (liked during this bind) goes back to "like N" when N is not 0; any other
                // case shows the bare label.
                if (vh.praiseCheck.isChecked()) {//cancle fabulous
                    vh.praiseCheck.setChecked(false);
                    playLikeAnimation(vh.praiseCheck);
                    if (TextUtils.equals(vh.praiseText.getText(), text) && finalPraise_count != 1) {
                        vh.praiseText.setText(activity.getString(R.string.like) + " " + (finalPraise_count - 1));
                    } else if (TextUtils.equals(vh.praiseText.getText(), activity.getString(R.string.like) + " " + (finalPraise_count + 1)) && finalPraise_count != 0) {
                        vh.praiseText.setText(text);
                    } else {
                        vh.praiseText.setText(activity.getString(R.string.like));
                    }
                    vh.praiseText.setTextColor(activity.getResources().getColor(R.color.resume_text9B));
                    msg.what = 1;
                    knowAll.checked = false;
                    // requestCount 3 means a cancel already finished, so nothing is sent; 2 means
                    // a like request finished, so a cancel message is posted.
                    if (knowAll.requestCount == 3) {
                        return;
                    } else if (knowAll.requestCount == 2) {
                        handler.sendMessage(msg);
                        return;
                    }
                    // Each pass makes the same map lookup, so this acts as one check when N is
                    // above zero: a cancel is queued only if the current user is in kPraiseMap.
                    for (int i = 0; i < finalPraise_count; i++) {
                        if (knowAll.kPraiseMap.containsKey(UserSession.getUserId())) {
                            handler.sendMessage(msg);
                            return;
                        }
                    }
                } else {//fabulous
                    vh.praiseCheck.setChecked(true);
                    playLikeAnimation(vh.praiseCheck);
                    // Like: "like N" or a bound count of 0 becomes "like N+1"; any other text,
                    // such as "like N-1" after an unlike, goes back to "like N".
                    if (TextUtils.equals(vh.praiseText.getText(), text) || finalPraise_count == 0) {
                        vh.praiseText.setText(activity.getString(R.string.like) + " " + (finalPraise_count + 1));
                    } else {
                        vh.praiseText.setText(text);
                    }
                    vh.praiseText.setTextColor(activity.getResources().getColor(R.color.nf_orange));
                    msg.what = 0;
                    knowAll.checked = true;
                    // A finished like request (requestCount 2) means nothing new is sent.
                    if (knowAll.requestCount == 2) {
                        return;
                    }
                    for (int i = 0; i < finalPraise_count; i++) {
                        if (knowAll.kPraiseMap.containsKey(UserSession.getUserId())) {
                            return;
                        }
                    }
                    // An empty string stands in for the server id until sendPraise's response
                    // stores the real one; cancelPraise re-queues itself while it sees this value.
                    knowAll.kPraiseMap.put(UserSession.getUserId(), "");
                    handler.sendMessage(msg);
                }
            }
        });

        // A tap anywhere else on the row opens the detail screen without the login check that the
        // comment button makes.
        vh.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDetail(knowAll);
            }
        });
    }

    /**
     * Created with no Looper argument, so it delivers on the Looper of the thread that builds the
     * adapter. Messages carry the KnowAll in obj; what 0 sends a like and what 1 cancels it. A
     * message is dropped while requestCount is 1, meaning a like or cancel request is still
     * waiting for its response.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            KnowAll knowAll = (KnowAll) msg.obj;
            if (knowAll.requestCount == 1) {
                return;
            }
            if (msg.what == 0) {
                sendPraise(knowAll);
            } else {
                cancelPraise(knowAll);
            }
        }
    };

    @Override
    public int getItemCount() {
        if (null != items) {
            return items.size();
        } else {
            return 0;
        }
    }

    /**
     * Pixel width and height of a loaded bitmap, cached per URL in imageSizes.
     */
    private class ImageSize {
        int width;
        int height;
    }

    /**
     * Holds the row's views, looked up once by id when the row is created; onBindViewHolder and
     * the bind helpers reset their text, visibility and listeners on every bind.
     */
    static public class BstVh extends RecyclerView.ViewHolder {

        public View rootView;
        public TextView nameText;
        public LinearLayout typeLayout;
        public LinearLayout addressWatchLayout;
        public TextView partnerText;
        public TextView addressText;
        public TextView timeText;
        public TextView phoneText;
        public TextView labelText;
        public NoScrollTextView contentText;
        public TextView showAllText;
        public NineGridLayout gridImg;
        public ImageView vipImg;
        public ImageView singleImg;
        public ImageView userFaceImg;
        public TextView commentText;
        public LinearLayout commentLayout;
        public TextView praiseText;
        public FrameLayout contentFrame;
        public LinearLayout praiseLayout;
        public CheckedImageView praiseCheck;
        public LinearLayout shareLayout;
        public FrameLayout singleImgFrame;
        public TextView longImgText;

        public BstVh(View v) {
            super(v);
            this.rootView = v;
            nameText = (TextView) v.findViewById(R.id.txt_know_name);//姓名
            typeLayout = (LinearLayout) v.findViewById(R.id.llayout_type2);
            addressWatchLayout = (LinearLayout) v.findViewById(R.id.ll_know_address_watch);
            partnerText = (TextView) v.findViewById(R.id.txt_know_address);
            addressText = (TextView) v.findViewById(R.id.tv_know_address);
            timeText = (TextView) v.findViewById(R.id.txt_know_time);
            phoneText = (TextView) v.findViewById(R.id.txt_know_phone);
            labelText = (TextView) v.findViewById(R.id.txt_know_lable);
            contentText = (NoScrollTextView) v.findViewById(R.id.txt_know_content);//文本内容
            showAllText = (TextView) v.findViewById(R.id.txt_know_all);
            gridImg = (NineGridLayout) v.findViewById(R.id.grid_img);
            vipImg = (ImageView) v.findViewById(R.id.img_vip);
            singleImg = (ImageView) v.findViewById(R.id.iv_single_img);
            userFaceImg = (ImageView) v.findViewById(R.id.img_user_face);
            commentText = (TextView) v.findViewById(R.id.tv_comment);
            commentLayout = (LinearLayout) v.findViewById(R.id.ll_comment);//评论
            praiseText = (TextView) v.findViewById(R.id.tv_fabulous);
            contentFrame = (FrameLayout) v.findViewById(R.id.ff_content);
            praiseLayout = (LinearLayout) v.findViewById(R.id.ll_fabulous);
            praiseCheck = (CheckedImageView) v.findViewById(R.id.iv_fabulous);//点赞
            shareLayout = (LinearLayout) v.findViewById(R.id.ll_share);
            singleImgFrame = (FrameLayout) v.findViewById(R.id.fl_single_img);
            longImgText = (TextView) v.findViewById(R.id.tv_long_long_img);
        }
    }

    /**
     * Chooses the image area by count: none hides both areas, one shows a single sized image, two
     * or more show a nine-cell grid. The single image is capped at dim500 wide and keeps its
     * aspect through adjustViewBounds.
     */
    private void bindImages(final BstVh vh, final KnowAll knowAll) {
        if (knowAll.imgs == null || knowAll.imgs.isEmpty()) {
            vh.gridImg.setVisibility(View.GONE);
            vh.singleImgFrame.setVisibility(View.GONE);
        } else {
            if (knowAll.imgs.size() == 1) {//one picture
                vh.gridImg.setVisibility(View.GONE);
                // The long-image label is hidden first because adjustImageSize only ever shows it,
                // so a recycled row would otherwise keep it.
                vh.longImgText.setVisibility(View.GONE);
                vh.singleImg.setAdjustViewBounds(true);
                vh.singleImg.setMaxWidth((int) activity.getResources().getDimension(R.dimen.dim500));
                ImageSize imageSize = imageSizes.get(knowAll.imgs.get(0));
                // First time for this URL: size the view when the bitmap is ready and cache its
                // size. Returning false from both callbacks lets the loader still set the image or
                // error into the view.
                if (imageSize == null) {
                    ImageLoader2.loadUrlWithListener(knowAll.imgs.get(0), activity, vh.singleImg, new RequestListener() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            // The result is cast to BitmapDrawable, so any other drawable type
                            // delivered here would throw ClassCastException.
                            BitmapDrawable drawable = (BitmapDrawable) resource;
                            Bitmap bitmap = drawable.getBitmap();
                            ImageSize imageSize = new ImageSize();
                            imageSize.height = bitmap.getHeight();
                            imageSize.width = bitmap.getWidth();
                            adjustImageSize(imageSize, vh);
                            imageSizes.put(knowAll.imgs.get(0), imageSize);
                            return false;
                        }
                    });

                } else {
                    // Size already cached: the view is sized at once, before the image arrives.
                    ImageLoader2.loadUrl(knowAll.imgs.get(0), activity, vh.singleImg);
                    adjustImageSize(imageSize, vh);

                }
                vh.singleImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the gallery at the first image; the cast expects the item's list
                        // to be an ArrayList.
                        RouteNavigator.openImageGallery(0, (ArrayList<String>) knowAll.imgs);
                    }
                });
                vh.singleImgFrame.setVisibility(View.VISIBLE);

            } else {//multi pictures
                vh.singleImgFrame.setVisibility(View.GONE);
                vh.gridImg.setVisibility(View.VISIBLE);
                NineGridLayout.ImageAdapter gridAdapter = new NineGridLayout.ImageAdapter(activity, knowAll.imgs);
                // The grid gets a fresh adapter over the item's URL list on each bind; a tap opens
                // the gallery at the tapped position.
                vh.gridImg.setAdapter(gridAdapter, 3.5);
                vh.gridImg.setOnItemClickListerner(new NineGridLayout.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        RouteNavigator.openImageGallery(position, (ArrayList<String>) knowAll.imgs);
                    }
                });
            }

        }

    }

    /**
     * Builds the post text as an indent derived from the category followed by the body text, then
     * turns each phone number found in it into a clickable span that calls callPhone. Text without
     * numbers is set plainly. Taps on the text or its frame open the detail screen unless the call
     * dialog is showing.
     */
    private void bindContent(final KnowAll knowAll, BstVh vh) {
        String content = CommonUtils.indent(knowAll.classify) + knowAll.textField;
        SimplifySpanBuilder ss = new SimplifySpanBuilder(activity, vh.contentText);
        // Start of the text not yet appended; each number is searched for from here, so a repeated
        // number links its next occurrence.
        int idx = 0;
        ArrayList<String> phones = CommonUtils.findPhones(content);
        int length = content.length();
        if (phones.size() > 0) {
            for (int i = 0; i < phones.size(); i++) {
                try {
                    String mPhone = phones.get(i);
                    // Text before each phone number is appended plainly and the number itself as a
                    // clickable span. idx then moves past that occurrence of the number. Any
                    // exception for one number is printed and that number is skipped.
                    int start = content.indexOf(mPhone, idx);
                    ss.appendText(content.substring(idx, start)).appendSpan(new ClickableSpanText(mPhone).setClickable(true, 0xffe6e6e6, new SpanClickListener() {
                        @Override
                        public void onClick(TextView textView, String text) {
                            callPhone(text);
                        }
                    }).setTextColor(ContextCompat.getColor(activity, R.color.skyblue1)));
                    idx = start + mPhone.length();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Appends whatever follows the last number; when the text ends with a number, a single
            // space is appended in its place.
            String text = content.substring(idx, length);
            ss.appendText(TextUtils.equals("", text) ? " " : text);
            vh.contentText.setText(ss.build());
            // The movement method is cleared after the spanned text is set.
            vh.contentText.setMovementMethod(null);
        } else {
            vh.contentText.setText(content);
        }
        vh.contentFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    return;
                }
                openDetail(knowAll);
            }
        });

        vh.contentText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                vh.contentText.getViewTreeObserver().removeOnPreDrawListener(this);//防止重复执行
                int lineCount = vh.contentText.getLineCount();
                // With more than 6 lines the text is cut to 6 and "show all" is shown; exactly 6
                // keeps a visible "show all", fewer hide it.
                if (lineCount > 6) {
                    vh.contentText.setMaxLines(6);
                    vh.showAllText.setVisibility(View.VISIBLE);
                } else {
                    if (vh.showAllText.getVisibility() == View.VISIBLE) {
                        if (lineCount == 6) {

                        } else {
                            vh.showAllText.setVisibility(View.GONE);
                        }
                    }
                }
                return true;
            }
        });
        vh.contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    return;
                }
                openDetail(knowAll);
            }
        });

    }

    /**
     * 拨打电话
     *
     * @param phone
     */
    private void callPhone(final String phone) {
        // Message text is HTML so the number is shown in a separate colour; it is rendered through
        // Html.fromHtml below.
        String str_conten = "是否拨打电话:<font color='#50a4dc'>" + phone + "</font>";
        // A new dialog replaces the field on each call, so the content click checks only ever see
        // the latest one.
        dialog = new MessageDialog(activity, MessageDialog.STYLE_NF);
        dialog.setTitle("提示");
        dialog.setSpannedMessage(Html.fromHtml(str_conten));
        dialog.setYesButton("确定", new MessageDialog.YesClickListener() {
            @Override
            public void onYesClick() {
                // Dialling happens only on confirm; the cancel button has an empty handler.
                KnowAllNavigator.dial(activity, phone);
            }
        });
        dialog.setNoButton("取消", new MessageDialog.NoClickListener() {
            @Override
            public void onNoClick() {
            }
        });
        dialog.show();
    }

    /**
     * Sets the single image's box from its pixel size. Small images (width at most 200 or height
     * at most 165) get a dim400 square with centre crop. Landscape images get height dim400 with
     * wrapped width and centre crop. Square or portrait images top-align at dim400, or at dim526
     * once height/width reaches 1.5.
     */
    private void adjustImageSize(ImageSize imageSize, BstVh vh) {
        // Height over width, e.g. 1080x2400 gives 2.22, so that image gets height dim526.
        double ratio = (double) imageSize.height / imageSize.width;
        ViewGroup.LayoutParams params = vh.singleImg.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        if ((imageSize.width <= 200) || imageSize.height <= 165) {//小图
            params.height = (int) activity.getResources().getDimension(R.dimen.dim400);
            params.width = (int) activity.getResources().getDimension(R.dimen.dim400);
            vh.singleImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            if (imageSize.width > imageSize.height) {
                params.height = (int) activity.getResources().getDimension(R.dimen.dim400);
                vh.singleImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                if (imageSize.width == imageSize.height || ratio < 1.5) {
                    params.height = (int) activity.getResources().getDimension(R.dimen.dim400);
                } else {
                    params.height = (int) activity.getResources().getDimension(R.dimen.dim526);
                }
                vh.singleImg.setScaleType(ImageView.ScaleType.FIT_START);
            }
        }
        vh.singleImg.setLayoutParams(params);

        // Very wide or very tall images show the long-image label: 300x1200 has ratio 4 and shows
        // it, 1080x2400 at 2.22 does not.
        if (ratio <= 0.3 || ratio >= 3) {
            vh.longImgText.setVisibility(View.VISIBLE);
        }
    }

    private void playLikeAnimation(View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        // Both axes grow through 1.2 to 1.5 and return to 1.0 over 650 ms, with an overshoot at
        // the end.
        animatorSet.playTogether(ObjectAnimator.ofFloat((view), "scaleY", 1.0f, 1.2f, 1.5f, 1.0f), ObjectAnimator.ofFloat((view), "scaleX", 1.0f, 1.2f, 1.5f, 1.0f));
        animatorSet.setInterpolator(new OvershootInterpolator());
        animatorSet.setDuration(650);
        animatorSet.start();
    }

    /**
     * Posts the current user's like and sets requestCount 1 while it is in flight, then 2 on any
     * response.
     */
    private void sendPraise(final KnowAll knowAll) {
        knowAll.requestCount = 1;
        ApiClient.postCommentByType("", UserSession.getUserId(), knowAll.id, 0, "cunli", new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject response, String msg, int cacheFlag) {
                knowAll.requestCount = 2;
                if (code == 0) {
                    StringBuilder stringBuilder = new StringBuilder("点赞成功");
                    // The bonus toast appears only when the response has a nonzero
                    // recommondStatistics under remark; otherwise no toast is shown.
                    if (response.containsKey("remark") && response.getJSONObject("remark").containsKey("recommondStatistics")) {
                        int n = response.getJSONObject("remark").getIntValue("recommondStatistics");
                        if (n != 0) {
                            stringBuilder.append("，恭喜获得活跃值+" + n);
                            ToastUtils2.show(stringBuilder.toString());
                        }
                    }
                    // Replaces the empty placeholder with the server's id for this like, which
                    // cancelPraise needs. If the user unliked while the request was in flight, the
                    // cancel runs now; that click's own cancel message was dropped by the handler
                    // because requestCount was 1.
                    knowAll.kPraiseMap.put(UserSession.getUserId(), response.getJSONObject("remark").getString("id"));
                    if (!knowAll.checked) {
                        cancelPraise(knowAll);
                    }
                } else {
                    // A failed like removes the placeholder, so the next like click sends again.
                    knowAll.kPraiseMap.remove(UserSession.getUserId());
                }
            }
        });
    }

    /**
     * Removes the current user's like using the id stored by sendPraise, with requestCount 1 while
     * in flight and 3 once any response arrives.
     */
    private void cancelPraise(final KnowAll knowAll) {
        String id = knowAll.kPraiseMap.get(UserSession.getUserId());
        // With no praise stored there is nothing to cancel. With only the empty placeholder, the
        // cancel is re-queued on the handler instead of being sent to the server.
        if (id == null) {
            return;
        }
        if (TextUtils.equals("", id)) {
            Message msg = Message.obtain();
            msg.obj = knowAll;
            msg.what = 1;
            handler.sendMessage(msg);
            return;
        }
        knowAll.requestCount = 1;

        // Sends the user id and stored like id through ServiceRequests.loadCommentsByUser. Only
        // code 0 removes the user from kPraiseMap; any other code leaves the like recorded
        // locally.
        ServiceRequests.loadCommentsByUser(UserSession.getUserId(), id, new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject response, String msg, int cacheFlag) {
                knowAll.requestCount = 3;
                if (code == 0) {
                    knowAll.kPraiseMap.remove(UserSession.getUserId());
                }
            }
        });
    }

    /**
     * Records the item before navigating so the host can later remove it or change its comment
     * count. The item's kAllContent is passed as the detail type.
     */
    public void openDetail(KnowAll know) {
        selectedKnow = know;
        String id = know.id;
        String type = know.kAllContent;
        KnowAllNavigator.startDetails(activity, id, type);
    }

    /**
     * Removes the last opened item and redraws the whole list.
     */
    public void removeSelected() {
        if (null != selectedKnow) {
            items.remove(selectedKnow);
            notifyDataSetChanged();
        }
    }

    /**
     * Adds count, which may be negative, to the last opened item's comment count and redraws all
     * rows.
     */
    public void addCommentCount(int count) {
        if (null != selectedKnow) {
            selectedKnow.kCommentCount = selectedKnow.kCommentCount + count;
            notifyDataSetChanged();
        }
    }

    /**
     * Returns true when a user is logged in; otherwise opens the login screen and returns false,
     * so callers stop before acting.
     */
    private boolean ensureLoggedIn() {
        if (UserSession.isLoggedIn()) {
            return true;
        }
        RouteNavigator.openLogin();
        return false;
    }

    @Override
    public long getItemId(int i) {
        // The position itself serves as the id.
        return i;
    }
}
