/*
 * A card that slides in from the left 30 seconds after showCommodity is called and slides back out
 * when tapped. showCommodity loads the image at once, but schedules no slide when isShowing
 * reports the card already on screen. The slide-in uses this view as its animator listener: on end
 * it schedules MSG_HIDE on the handler after AUTO_HIDE_DELAY, while cancel or repeat reset the
 * card to GONE at offset 0. Tapping the root view launches a mini program and runs slideOut, which
 * ends in resetPosition.
 */
package com.lanvatia.commlib.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ViewUtils;

/**
 * 快商品广告 自定义view
 */
public class CommodityPopView extends RelativeLayout implements Animator.AnimatorListener, View.OnClickListener {
    private static final int AUTO_HIDE_DELAY = 3000;
    private ImageView commodityImage;
    private static final int MSG_HIDE = 0;
    private int cardWidth;

    public CommodityPopView(Context context) {
        this(context, null);
    }

    public CommodityPopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommodityPopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_commodity, this, true);
        // Card width in pixels for 274 dp; used as the starting offset so the card begins fully
        // left of its resting place.
        cardWidth = ViewUtils.dpToPx(getContext(), 274);
        commodityImage = findViewById(R.id.commdity_img);
        FrameLayout layout = findViewById(R.id.root_view);
        layout.setOnClickListener(this);
        // This listener replaces the one set on the same view just above, so taps on the root run
        // this code rather than onClick.
        findViewById(R.id.root_view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewUtils.launchMiniProgram("YOUR_MINI_PROGRAM_ID");
                slideOut();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.root_view) {
            if (!isShowing()) {
                return;
            }
        }
    }

    /**
     * 显示商品，延时后从左侧滑入屏幕
     */
    public void showCommodity(String imageUrl) {
        ImageLoader2.loadUrl(imageUrl, getContext(), commodityImage);
        if (isShowing()) {
            return;
        }
        // The delay is 30000 ms (30 seconds); the card is made visible inside the runnable, right
        // before the slide.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getVisibility() != View.VISIBLE) {
                    setVisibility(View.VISIBLE);
                }
                // Starts a full card width to the left, then animates to 0 with this view as
                // listener.
                setTranslationX(-cardWidth);
                animate().translationX(0).setListener(CommodityPopView.this).start();
            }
        }, 30000);


    }


    public boolean isShowing() {
        // Counts as shown when visible and no more than 10 pixels right of its resting place;
        // negative offsets also pass, e.g. minus the card width at the start of the slide-in.
        return getTranslationX() <= 10 && getVisibility() == View.VISIBLE;
    }

    public void slideOut() {
        // Slides left by the view's own width; the listener set here replaces this view on the
        // shared view animator until the next slide-in sets it back.
        animate().translationX(-getWidth()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                resetPosition();
            }
        });
    }

    @Override
    public void onAnimationStart(Animator animator) {
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * 重置位置
     */
    public void resetPosition() {
        // Hidden first and then moved back to 0, so the card sits out of sight at its resting
        // place and isShowing returns false.
        setVisibility(View.GONE);
        /**
         * 属性的切换
         * translationX  translationY 当前view的左侧坐标和其父布局之间左侧坐标的差值
         *
         */
        setTranslationX(0);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        clearAnimation();
        // Removing first keeps at most one MSG_HIDE pending when several slide-ins end.
        handler.removeMessages(MSG_HIDE);
        handler.sendEmptyMessageDelayed(MSG_HIDE, AUTO_HIDE_DELAY);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        resetPosition();
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        resetPosition();
    }
}
