package com.lanvatia.nflib.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.model.VideoShareModel;
import com.lanvatia.nflib.widget.ShareDialog;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

/**
 * Plays one video full screen (opened by ActivityLauncher.openVideoPlayer / openVideo).
 * <p>
 * Extras: "url" the video; "content" its text, shown as caption and player title; "img" the
 * cover shown until playback starts; "videoShareModel" (optional) what the share button shares;
 * "circleId" (optional) the id of the post the video belongs to, reported with a share. Playback
 * starts at once, pauses while the screen is in the background and stops when it closes.
 */
public class VideoPlayActivity extends BaseActivity {

    private JzvdStd player;
    private VideoShareModel shareModel;
    private String circleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        String content = getIntent().getStringExtra("content");
        String cover = getIntent().getStringExtra("img");
        circleId = getIntent().getStringExtra("circleId");
        shareModel = (VideoShareModel) getIntent().getSerializableExtra("videoShareModel");

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);

        player = new JzvdStd(this);
        root.addView(player, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        player.setUp(url, content == null ? "" : content, Jzvd.SCREEN_WINDOW_NORMAL);
        if (!TextUtils.isEmpty(cover)) {
            player.thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(this).load(cover).into(player.thumbImageView);
        }

        root.addView(buildTopBar(), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(48), Gravity.TOP));

        if (!TextUtils.isEmpty(content)) {
            TextView caption = new TextView(this);
            caption.setText(content);
            caption.setTextColor(Color.WHITE);
            caption.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            caption.setMaxLines(4);
            caption.setPadding(dp(16), dp(12), dp(16), dp(24));
            root.addView(caption, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        setContentView(root);

        if (!TextUtils.isEmpty(url)) {
            player.startVideo();
        }
    }

    private View buildTopBar() {
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(dp(16), 0, dp(16), 0);

        TextView back = new TextView(this);
        back.setText("返回");
        back.setTextColor(Color.WHITE);
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bar.addView(back, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        if (shareModel != null) {
            TextView share = new TextView(this);
            share.setText("分享");
            share.setTextColor(Color.WHITE);
            share.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share();
                }
            });
            bar.addView(share);
        }
        return bar;
    }

    /**
     * Shares the video's post with the share panel; the post id goes along as the content id of
     * the share report.
     */
    private void share() {
        new ShareDialog(this, shareModel.getShareImgUrl(), shareModel.getShareUrl(),
                shareModel.getShareTitle(), shareModel.getShareContent(), "",
                circleId == null ? "" : circleId).show();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onResume() {
        super.onResume();
        Jzvd.goOnPlayOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.goOnPlayOnPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // Leaves the player's own full screen first, if it is in it.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
