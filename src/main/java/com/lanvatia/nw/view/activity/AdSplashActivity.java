/*
 * Shows one startup ad, then moves on to the welcome flow or MainActivity. Whether the imgUrl
 * extra ends in .mp4 decides between a video and an image. Every exit path goes through
 * goToNextScreen, which also finishes this activity: video end or error, the end of the image
 * fade, the skip button and the back key. Tapping the image asks the server for a link keyed by
 * the cached id and opens it as a banner item. onDestroy releases all Jzvd players.
 */
package com.lanvatia.nw.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.common.support.StartupCache;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppConfig;
import com.lanvatia.nflib.common.AppKeys;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoadUtils;
import com.lanvatia.nflib.utils.nfvideoview.NFVideoView;
import com.lanvatia.nw.R;
import com.lanvatia.nw.view.navigation.Navigator;

import java.io.File;

public class AdSplashActivity extends BaseActivity {
    private String imageUrl;
    /**
     * Key saved under cache_img_info_id, read once in initViews and used only when the ad image is
     * tapped; it is empty when nothing was saved.
     */
    private String cacheId;

    private NFVideoView videoView;
    private ImageView adImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag is set before setContentView, so the status bar is hidden while the
        // ad shows.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.act_ad_splash);
        initViews();
    }

    private void initViews() {
        // Both clicks land in this activity's onClick, which tells them apart by view id.
        findViewById(R.id.tv_skip).setOnClickListener(this);
        findViewById(R.id.iv_ad_img).setOnClickListener(this);

        TextView textView = findViewById(R.id.tv_app);
        textView.setText(AppConfig.currentArea);

        videoView = findViewById(R.id.video_view);
        Jzvd.setVideoImageDisplayType(2);
        Jzvd.SAVE_PROGRESS = false;
        adImageView = findViewById(R.id.iv_ad_img);
        ImageView logoView = (ImageView) findViewById(R.id.iv_app);
        logoView.setImageResource(AppKeys.counter);
        imageUrl = getIntent().getStringExtra("imgUrl");
        cacheId = AppPrefs.getInstance().getCreativeString("cache_img_info_id", "");
        //视频广告
        if (imageUrl.endsWith(".mp4")) {
            adImageView.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            // The start button is hidden because playback is started in code by startVideo below.
            videoView.startButton.setVisibility(View.GONE);
            videoView.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoadUtils.loadVideoThumb(imageUrl,this,videoView.thumbImageView);
            videoView.setUp(imageUrl, "", 2);
            videoView.setVideoPlayCallBack(new NFVideoView.VideoPlayCallback() {
                @Override
                public void onPlayError() {
                    goToNextScreen();
                }

                @Override
                public void onPlayComplete() {
                    // 删除缓存文件
                    StartupCache.getInstance().clearVideoCache();
                    // The played string is treated as a local file path and deleted only after a
                    // complete playback; a play error skips this and leaves the file in place.
                    deleteLocalFile(imageUrl);
                    // 展示结束，跳转到下一页面
                    goToNextScreen();
                }
            });

            //拦截点击
            videoView.findViewById(R.id.surface_container).setClickable(false);
            videoView.startVideo();
        } else {
            adImageView.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            showImageAd();
        }
    }

    /**
     * Does nothing for a null or empty path or a missing file; any exception is printed and
     * swallowed.
     */
    protected void deleteLocalFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        try {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * 展示一个图片广告
     */
    protected void showImageAd() {
        // 使用 Glide 展示启动广告图片
        RequestOptions requestOptions = new RequestOptions().centerCrop().skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        // Memory and disk caches are both bypassed, so each display loads the image from imageUrl
        // rather than from an earlier Glide cache.
        Glide.with(this).load(imageUrl).apply(requestOptions).into(adImageView);
        // The image fades from 30% to full opacity over 3000 ms, and the end of that fade advances
        // to the next screen, so an image ad lasts about three seconds unless skipped.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1f);
        alphaAnimation.setDuration(3000);
        adImageView.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                goToNextScreen();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_skip:
                goToNextScreen();
                break;
            case R.id.iv_ad_img:
                // The banner link is fetched only on tap; a non-zero errno, an empty url or any
                // exception leaves the user on this screen.
                com.lanvatia.nflib.api.MiscApi.loadByCode(cacheId, new CachedStringCallback() {
                    @Override
                    public void onResponse(int errno, JSONObject properties, String errstr, int flag) {
                        if (errno == 0) {
                            try {
                                String url = properties.getString("url");
                                String id = properties.getString("id");
                                if (CommonUtils.isEmptyValue(url)) {
                                    return;
                                }
                                ItemRouter.openBannerItem(activity, url, id);
                            } catch (Exception ex) {
                            }
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not simply close the splash; it continues to the next screen as skip does.
        goToNextScreen();
    }

    private void goToNextScreen() {
        // An empty user id sends the user to the welcome flow; any stored id goes straight to
        // MainActivity.
        if (CommonUtils.isEmptyValue(UserSession.getUserId())) {
            //过引导页走
            Navigator.startWelcome(this);

        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        // The fade transition is applied right after starting the next screen, and finish removes
        // the splash from the back stack so back cannot return to it.
        overridePendingTransition(R.anim.activity_alph_in, R.anim.activity_alph_out);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Jzvd.releaseAllVideos();
    }
}
