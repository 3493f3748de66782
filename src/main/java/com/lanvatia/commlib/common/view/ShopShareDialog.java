/*
 * Full-screen dialog that previews a product either as a poster (image, title, price, merchant
 * logo, name, phone and a code image) or as a link card, then shares or saves it. The caller must
 * hand in product JSON through setShopJson before showing it. onCreate inflates both previews into
 * one card, parses and binds the ShopShareBean, and wires the tabs and buttons. posterMode is the
 * shared state: the two tabs flip it and swap visibility and styling. The WeChat, Moments and
 * third button all branch on it: poster mode works on a rendered bitmap, and link mode works on
 * shareUrl.
 */
package com.lanvatia.commlib.common.view;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.ShopShareBean;
import com.lanvatia.commlib.common.support.QrCodeUtil;
import com.lanvatia.nflib.utils.AppSessionUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ImageUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.ShareDialog;

import java.io.File;

/**
 * 描述:分享弹出框
 */

public class ShopShareDialog extends Dialog implements View.OnClickListener {
    /**
     * Both share and savePoster write to the same jpg under AppSessionUtils.getSavePath(), so each
     * capture overwrites the previous file.
     */
    private static final String SHARE_FILE_NAME = "shop_share";
    private LinearLayout wechatLayout; // 分享微信
    private LinearLayout circleLayout; // 分享朋友圈
    private LinearLayout otherLayout; // 其他功能
    private TextView priceText; // 商品价格
    private TextView posterText; // 海报文字
    private TextView linkText; // 链接文字
    private TextView otherText; // 其他文字
    private ImageView otherImage; // 其他图片
    private TextView titleText; // 标题名称
    private ImageView photoImage; // 显示图片
    private ImageView shopCodeImage; // 二维码
    private ImageView linkPhotoImage; // 链接图片
    private TextView linkTitleText; // 链接标题
    private RoundedImageView shopIconImage; // 商家LOGO
    private TextView shopNameText; // 商家名
    private TextView phoneText; //电话
    /**
     * Set by the first poster share and reused by later ones; savePoster replaces it with its own
     * capture.
     */
    private Bitmap bitmap;
    private CardView contentCard;
    private View posterView; // 海报视图
    private View linkView; // 链接视图
    /**
     * Read once, when onCreate binds it.
     */
    private String shopJson; // 商品数据
    private ShopShareBean shopShareBean;
    /**
     * Kept only when the parsed product has no shopUrl. It feeds the link share, the clipboard and
     * the generated QR code.
     */
    private String shareUrl = "abc";
    private final static String SHARE_TEXT = "我这里有个好东西分享给你，请点击查看";
    /**
     * The dialog opens in poster mode, and the initial tab styling in initViews matches that.
     */
    private boolean posterMode = true; // 生成海报
    /**
     * Used for inflating, image loading, the clipboard, toasts' host screen and the media-scan
     * broadcast.
     */
    private Context context;

    public ShopShareDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public ShopShareDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected ShopShareDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    /**
     * 新建对话框
     *
     * @param context 上下文
     * @return 商品分享对话框
     */
    public static ShopShareDialog newShareDialog(Context context) {
        return new ShopShareDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share_card);
        // A transparent window background at full size lets the layout draw its own full-screen
        // overlay.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initViews();
    }

    // 初始化视图
    private void initViews() {
        findViewById(R.id.iv_close).setOnClickListener(this);
        contentCard = findViewById(R.id.card_share_content);
        // Both previews are inflated without a parent so they can be added straight into the card.
        posterView = LayoutInflater.from(context).inflate(R.layout.dialog_share_poster, null);
        linkView = LayoutInflater.from(context).inflate(R.layout.dialog_share_link, null);
        // CardView is a FrameLayout, so the two previews stack; visibility alone decides which one
        // shows.
        contentCard.addView(linkView);
        contentCard.addView(posterView);
        // This call needs both previews inflated first, or it hits null views.
        updateModeVisibility();
        initPosterViews(posterView);
        initLinkViews(linkView);
        linkText = findViewById(R.id.tv_link);
        posterText = findViewById(R.id.tv_poster);
        // Bolds the poster tab to match the starting posterMode of true.
        setTitleStyle(posterText);
        otherImage = findViewById(R.id.iv_other_image);
        otherText = findViewById(R.id.tv_other_text);
        wechatLayout = findViewById(R.id.share_wechat);
        circleLayout = findViewById(R.id.share_circle);
        otherLayout = findViewById(R.id.share_other);
        // Listeners are attached only after every tab and button above has been looked up.
        setClickListeners();
        // Binding runs last because it writes into the views found above; shopJson must already be
        // set.
        bindShopData(shopJson);
    }

    //链接模式
    private void initLinkViews(View linkView) {
        linkPhotoImage = linkView.findViewById(R.id.img_photo_link);
        linkTitleText = linkView.findViewById(R.id.tv_title_link);
    }

    // 模式显示隐藏
    private void updateModeVisibility() {
        // Exactly one of the two previews is visible at a time.
        if (posterMode) {
            posterView.setVisibility(View.VISIBLE);
            linkView.setVisibility(View.GONE);
        } else {
            posterView.setVisibility(View.GONE);
            linkView.setVisibility(View.VISIBLE);
        }
    }

    // 初始化海报控件
    private void initPosterViews(View posterView) {
        photoImage = posterView.findViewById(R.id.img_photo);
        titleText = posterView.findViewById(R.id.tv_title);
        priceText = posterView.findViewById(R.id.tv_price);
        shopIconImage = posterView.findViewById(R.id.iv_shop_icon);
        shopNameText = posterView.findViewById(R.id.tv_shop_name);
        phoneText = posterView.findViewById(R.id.tv_shop_phone_numb);
        shopCodeImage = posterView.findViewById(R.id.iv_shop_code);
    }

    // 标题样式
    private void setTitleStyle(TextView titleText) {
        titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleText.setTextSize(18);
    }

    // 其他文字样式
    private void setNormalTextStyle(TextView textView) {
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        textView.setTextSize(12);
    }

    private void setCopyLinkIcon(ImageView otherImage) {
        otherImage.setImageResource(R.mipmap.ic_share_copylink);
    }

    private void setPlusIcon(ImageView plusImage) {
        plusImage.setImageResource(R.mipmap.icon_plus_nfclock);
    }

    private void setCopyLinkText(TextView linkText) {
        linkText.setText("复制链接");
    }

    private void setSavePictureText(TextView pictureText) {
        pictureText.setText("保存图片");
    }

    // 设置点击事件
    private void setClickListeners() {
        linkText.setOnClickListener(this);
        posterText.setOnClickListener(this);
        circleLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        otherLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.tv_link) {
            showLinkMode();
        } else if (id == R.id.tv_poster) {
            showPosterMode();
        } else if (id == R.id.share_wechat) {
            share(SHARE_MEDIA.WEIXIN);
        } else if (id == R.id.share_circle) {
            share(SHARE_MEDIA.WEIXIN_CIRCLE);
        } else if (id == R.id.share_other) {
            // The third button saves the poster image in poster mode and copies the link in link
            // mode.
            if (posterMode) {
                savePoster();
            } else {
                copyLink();
            }
        }
    }

    // 分享
    public void share(SHARE_MEDIA shareMedia) {
        if (posterMode) {
            // The first poster share renders only posterView to the jpg and caches the bitmap;
            // later shares reuse it.
            if (bitmap == null) {
                bitmap = ImageUtils.saveViewBitmap(posterView, AppSessionUtils.getSavePath() + SHARE_FILE_NAME + ".jpg");
            }
            ShareDialog shareDialog = new ShareDialog(context, bitmap);
            shareDialog.shareWith(shareMedia);
            // The dialog closes once the share has been handed to ShareDialog.
            dismiss();
        } else {
            // Null-safe when parsing produced no bean: the image and title are then null, while
            // the URL is still shareUrl.
            ShareDialog shareDialog = new ShareDialog(context, shopShareBean != null ? shopShareBean.getShopImgs() : null, shareUrl,
                    shopShareBean != null ? shopShareBean.getShopName() : null, SHARE_TEXT, "", "");
            shareDialog.shareWith(shareMedia);
            dismiss();
        }
    }

    // 海报模式
    private void showPosterMode() {
        posterMode = true;
        updateModeVisibility();
        setTitleStyle(posterText);
        setNormalTextStyle(linkText);
        setPlusIcon(otherImage);
        setSavePictureText(otherText);
    }

    // 链接模式
    private void showLinkMode() {
        posterMode = false;
        updateModeVisibility();
        setTitleStyle(linkText);
        setNormalTextStyle(posterText);
        setCopyLinkIcon(otherImage);
        setCopyLinkText(otherText);
    }

    // 保存海报
    private void savePoster() {
        // This captures the whole card rather than just posterView, and it overwrites the cached
        // bitmap, so a later poster share sends this capture.
        bitmap = ImageUtils.saveViewBitmap((View) contentCard, AppSessionUtils.getSavePath() + SHARE_FILE_NAME + ".jpg");
        String imgFile = AppSessionUtils.getSavePath() + SHARE_FILE_NAME + ".jpg";
        // A media-scan broadcast makes the saved jpg visible to gallery apps.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(imgFile))));
        // The success toast appears only when a bitmap came back.
        if (null != bitmap) {
            ToastUtils2.show("保存成功");
        }
    }

    // 复制链接
    private void copyLink() {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(shareUrl);
        ToastUtils.show("复制成功");
    }

    // 填充商品数据
    private void bindShopData(String shopJson) {
        // The anonymous TypeReference tells fastjson the target type.
        shopShareBean = JSONObject.parseObject(shopJson, new TypeReference<ShopShareBean>() {
        });
        // With no bean, every view keeps its layout default and shareUrl stays unchanged.
        if (shopShareBean == null) return;
        // This must run before the code image step below, because the generated QR code encodes
        // shareUrl.
        if (!TextUtils.isEmpty(shopShareBean.getShopUrl()))
            shareUrl = shopShareBean.getShopUrl();
        if (!TextUtils.isEmpty(shopShareBean.getBusinessPhoto()))
            ImageLoader2.loadUrl(shopShareBean.getBusinessPhoto(), context, shopIconImage);
        // The name fills both the poster title and the link-card title.
        if (!TextUtils.isEmpty(shopShareBean.getShopName())) {
            titleText.setText(shopShareBean.getShopName());
            linkTitleText.setText(shopShareBean.getShopName());
        }
        if (!TextUtils.isEmpty(shopShareBean.getShopImgs())) {
            ImageLoader2.loadUrl(shopShareBean.getShopImgs(), context, this.photoImage);
            ImageLoader2.loadUrl(shopShareBean.getShopImgs(), context, this.linkPhotoImage);
        }
        // A supplied code image address takes priority over generating one.
        if (!TextUtils.isEmpty(shopShareBean.getBusinessCode())) {
            ImageLoader2.loadUrl(shopShareBean.getBusinessCode(), context, shopCodeImage);
        } else Glide.with(context).load(QrCodeUtil.createQrCode(shareUrl)).into(shopCodeImage);
        // The price is formatted through the share_dialog_price string resource.
        if (!TextUtils.isEmpty(shopShareBean.getShopPrice()))
            priceText.setText(context.getString(R.string.share_dialog_price, shopShareBean.getShopPrice()));
        // The merchant name and phone are written only when non-empty; otherwise the layout text
        // stays.
        if (!TextUtils.isEmpty(shopShareBean.getBusinessName())) shopNameText.setText(shopShareBean.getBusinessName());
        if (!TextUtils.isEmpty(shopShareBean.getTellPhone())) phoneText.setText(shopShareBean.getTellPhone());
    }

    /**
     * Must be called before the dialog is first shown. onCreate reads this value once, and later
     * calls do not rebind the views.
     */
    public void setShopJson(String shopJson) {
        this.shopJson = shopJson;
    }
}
