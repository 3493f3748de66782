/*
 * Launch screen that starts the token, host-config and startup-cache fetches, plays a short fade
 * on the logo, and then closes itself. It routes to the guide, welcome, main or ad splash screen.
 * The fade's start fetches the startup column and its end triggers navigateNext, so routing waits
 * the 500 ms of the animation.
 */
package com.lanvatia.nw.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.lanvatia.commlib.common.support.StartupCache;
import com.lanvatia.commlib.common.support.StatisticsReporter;
import com.lanvatia.nflib.api.MiscApi;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nw.R;
import com.lanvatia.nw.home.SplashPresenter;
import com.lanvatia.nw.view.navigation.Navigator;

/**
 * app引导页
 */
public class SplashActivity extends BaseActivity {
    private ImageView iv_launcher;
    private SplashPresenter initializer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the app is already running and the launcher fires MAIN again, this instance closes
        // so the existing task comes forward instead of restarting.
        if (!this.isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();

                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                        && action.equals(Intent.ACTION_MAIN)) {
                    finish();
                    return;
                }
            }
        }

        setContentView(R.layout.activity_splash);

        iv_launcher = (ImageView) findViewById(R.id.iv_launcher_screen);
        activity = this;

        ApiClient.fetchAccessToken();
        MiscApi.initData();
        ApiClient.refreshHostConfig();
        // 启动动画
        startSplashAnimation();
        StartupCache.getInstance().refreshStartupCache();

        initializer = new SplashPresenter();
        initializer.start();

        MiscApi.initData();
        StatisticsReporter.getInstance().reportIfNeeded();
    }

    private void startSplashAnimation() {
        AlphaAnimation animation = new AlphaAnimation(0.8f, 1.0f);
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                StartupCache.getInstance().fetchStartupColumn();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                navigateNext();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        iv_launcher.startAnimation(animation);
    }

    private void navigateNext() {
        // The first-start flag is cleared before the guide opens, so the guide shows only once.
        if (AppPrefs.isFirstStart()) {
            AppPrefs.setFirstStart(false);

            RouteNavigator.openGuide();
        } else if (TextUtils.isEmpty(StartupCache.getInstance().getCachedStartupMedia())) {
            if (CommonUtils.isEmptyValue(UserSession.getUserId())) {
                Navigator.startWelcome(this);
            } else {
                Navigator.startMain(this);
            }
        } else {
            Navigator.startAdSplash(this, StartupCache.getInstance().getCachedStartupMedia());
        }
        overridePendingTransition(R.anim.activity_alph_in, R.anim.activity_alph_out);
        // Finishing in every branch removes the splash from the back stack.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls return it instead of the first launch
        // intent.
        setIntent(intent);
    }
}
