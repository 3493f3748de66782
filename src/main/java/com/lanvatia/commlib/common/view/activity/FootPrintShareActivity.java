/*
 * Shows a footprint summary that arrives in the intent and lets the user post it with
 * presenter.publishShare or share it to SHARE_MEDIA.WEIXIN or WEIXIN_CIRCLE. The map snapshot
 * comes as a file path in "bitmapPath" and the footprint as the serializable "data" extra. While
 * presenter.hasImage() is false, a tap on any share target draws a share card off screen, saves it
 * to the image directory and uploads it. uploadBitmapResult then replays that tap so the chosen
 * action runs. onShareSuccess closes the screen.
 */
package com.lanvatia.commlib.common.view.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.FootPringModel;
import com.lanvatia.commlib.common.view.callback.UploadContract;
import com.lanvatia.commlib.common.view.presenter.FootPrintSharePresenter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppSessionUtils;
import com.lanvatia.nflib.utils.ImageUtils;
import com.lanvatia.nflib.utils.ResourceUtils;
import com.lanvatia.nflib.utils.ScreenUtils3;
import com.lanvatia.nflib.widget.HeaderView;

/**
 * 足迹 分享
 */

public class FootPrintShareActivity extends BaseActivity implements UploadContract.UploadView {
    private TextView startTv, endTv, descTv;
    /**
     * Holds the footprint read from the intent, and onClick and shareTo use it to tell whether an
     * image is available and what its URL is.
     */
    private FootPrintSharePresenter presenter;
    private RelativeLayout contentRl;
    /**
     * Decoded once from the "bitmapPath" file and drawn both on screen and into the share card;
     * stays null without that extra.
     */
    private Bitmap mapBitmap;
    /**
     * Filled asynchronously by Glide; a card built before loading finishes has no avatar bitmap
     * set.
     */
    private Bitmap avatarBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_foot_print_share);
        initViews();
    }

    @SuppressLint("SetTextI18n")
    protected void initViews() {
        HeaderView headerView = (HeaderView) findViewById(R.id.headerview);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("分享我的足迹");
        headerView.setAllClickListeners(this);

        presenter = new FootPrintSharePresenter(this);

        ImageView mapImg = (ImageView) findViewById(R.id.map_img);
        // BitmapFactory.decodeFile gives null for a file it cannot read, which leaves the map
        // image empty.
        if (getIntent() != null && getIntent().getStringExtra("bitmapPath") != null) {
            mapBitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("bitmapPath"));
            mapImg.setImageBitmap(mapBitmap);
        }

        startTv = (TextView) findViewById(R.id.start_tv);
        endTv = (TextView) findViewById(R.id.end_tv);
        descTv = (TextView) findViewById(R.id.desc_tv);

        findViewById(R.id.ll_yicun).setOnClickListener(this);
        findViewById(R.id.ll_wechat).setOnClickListener(this);
        findViewById(R.id.ll_wechat_circle).setOnClickListener(this);

        contentRl = (RelativeLayout) findViewById(R.id.content_rl);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentRl.getLayoutParams();
        // The height is 62% of the screen width; on a screen 1080 px wide that is (int) 669.6 =
        // 669 px.
        layoutParams.height = (int) ((double) ScreenUtils3.getScreenWidth(this) * 0.62);
        contentRl.setLayoutParams(layoutParams);

        if (getIntent() != null && getIntent().getSerializableExtra("data") != null) {
            // The footprint is stored in the presenter, and createShareBitmap reads it again to
            // fill the card.
            presenter.setFootprint((FootPringModel) getIntent().getSerializableExtra("data"));
            startTv.setText(presenter.getFootprint().getStartAddress());
            endTv.setText(presenter.getFootprint().getEndAddress());
            descTv.setText(presenter.getFootprint().getTotalDistance() + " 公里 · " +
                    presenter.getFootprint().getStartTime() + "-" + presenter.getFootprint().getEndTime() +
                    "  " + presenter.getFootprint().getTotalTime());
        }

        if (!TextUtils.isEmpty(UserSession.getAvatar())) {
            // asBitmap into a SimpleTarget keeps a Bitmap that can be drawn into the off-screen
            // card instead of loading straight into an ImageView.
            Glide.with(this).asBitmap()
                    .load(UserSession.getAvatar())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            avatarBitmap = resource;
                        }
                    });
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.txt_header_left) {
            finish();
        } else {
            // Without an image, the same view is passed into the upload so that uploadBitmapResult
            // can replay exactly this tap.
            if (presenter.hasImage()) {
                if (view.getId() == R.id.ll_yicun) {
                    presenter.publishShare();
                } else if (view.getId() == R.id.ll_wechat) {
                    shareTo(SHARE_MEDIA.WEIXIN);
                } else if (view.getId() == R.id.ll_wechat_circle) {
                    shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
                }
            } else {
                // The millisecond prefix gives each tap its own file name.
                String fileName = AppSessionUtils.getImageDir() + System.currentTimeMillis() + "footprint.jpg";
                Bitmap bitmap = createShareBitmap();
                ImageUtils.saveBitmap(fileName, bitmap);
                // The dialog is closed in uploadBitmapResult.
                showLoadingWithMessage("加载中");
                presenter.uploadBitmap(bitmap, fileName, view);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private Bitmap createShareBitmap() {
        // Inflated with no parent and never attached; it exists only so it can be drawn into a
        // bitmap.
        View view = LayoutInflater.from(this).inflate(R.layout.foot_print_info, null);
        ImageView avatarImg = view.findViewById(R.id.avatar_img);
        if (avatarBitmap != null) {
            avatarImg.setImageBitmap(avatarBitmap);
        }

        ImageView codeImg = view.findViewById(R.id.code_img);
        // The image is looked up by resource name at run time.
        codeImg.setImageResource(ResourceUtils.getResourceId("app_2code"));

        TextView nameTv = view.findViewById(R.id.name_tv);
        nameTv.setText(UserSession.getUserName());

        TextView hintTv = view.findViewById(R.id.hint_tv);
        hintTv.setText("记录足迹，留下美好回忆！");

        TextView startTv = view.findViewById(R.id.start_tv);
        TextView endTv = view.findViewById(R.id.end_tv);
        TextView descTv = view.findViewById(R.id.desc_tv);
        ImageView mapImg = view.findViewById(R.id.map_img);
        startTv.setText(presenter.getFootprint().getStartAddress());
        endTv.setText(presenter.getFootprint().getEndAddress());
        descTv.setText(presenter.getFootprint().getTotalDistance() + " 公里 · " +
                presenter.getFootprint().getStartTime() + "-" + presenter.getFootprint().getEndTime() +
                "  " + presenter.getFootprint().getTotalTime());
        mapImg.setImageBitmap(mapBitmap);

        // UNSPECIFIED specs let each child take its own wrapped size, so the bitmap's size comes
        // from the card layout and not from the screen.
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));

        // A view has to be laid out before it can draw; placing it at (0,0) with its measured size
        // fixes the bitmap size.
        view.layout(0, 0, view.getMeasuredWidth(),
                view.getMeasuredHeight());

        // The returned bitmap is the view's drawing cache rather than a separately created bitmap.
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    public void shareTo(SHARE_MEDIA shareMedia) {
        // Image and thumbnail both use presenter.getImageUrl(), so this is reached only after
        // hasImage() is true.
        UMImage imagelocal = new UMImage(this, presenter.getImageUrl());
        UMImage thumb = new UMImage(this, presenter.getImageUrl());
        thumb.setThumb(imagelocal);
        new ShareAction(this)
                .withMedia(thumb)
                .setPlatform(shareMedia)
                .share();
    }

    @Override
    public void uploadBitmapResult(View view) {
        dismissLoadingDialog();
        // Once an image exists, replays the original click so the pending save or share goes
        // ahead; a failed upload is not retried.
        if (presenter.hasImage()) onClick(view);
    }

    @Override
    public void onShareSuccess() {
        dismissLoadingDialog();
        // A successful share closes the screen.
        finish();
    }
}
