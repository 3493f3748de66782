/*
 * Plays a heart burst at touch points. Touches are fed to a gesture detector whose listener is
 * given this layout. spawnHeart adds a heart ImageView at the given point and animates its scale,
 * alpha and either a tilt or an upward drift. When the animation ends it notifies OnLoveListener
 * and removes the view.
 */
package com.lanvatia.nflib.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanvatia.nflib.R;

import java.util.Random;

public class LoveLayout extends RelativeLayout {
    /**
     * Tilt angles for the default animation; one is picked at random for each heart.
     */
    public static final float[] HEART_ANGLES = new float[]{
            -30f, -20f, -10f, 0f, 10f, 20f, 30f
    };
    /**
     * Selects the animation in spawnHeart; any value other than ANIM_TYPE_ALT gives the default
     * animation.
     */
    public static int ANIM_TYPE_DEFAULT = 0;
    public static int ANIM_TYPE_ALT = 1;
    /**
     * Heart size in pixels, used both for the image's layout size and for centring it on the touch
     * point.
     */
    int heartWidth = 100;
    int heartHeight = 100;
    LoveGesture.HeartGestureListener gestureListener;
    GestureDetector gestureDetector;
    private Context context;
    private int animType = ANIM_TYPE_DEFAULT;
    OnLoveListener loveListener;

    public LoveLayout(Context context) {
        this(context, null);
    }

    public LoveLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoveLayout(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        this.context = context;
    }

    /**
     * 设置动画类型
     *
     * @param type ANIM_TYPE_DEFAULT 或 ANIM_TYPE_ALT
     */
    public void setAnim_type(int type) {
        animType = type;
    }

    public void setHeartSize(int width, int height) {
        heartWidth = width;
        heartHeight = height;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The listener and detector are created lazily on the first touch and reused afterwards.
        if ((gestureListener == null) || (gestureDetector == null)) {//图片显示与手势识别
            gestureListener = new LoveGesture.HeartGestureListener(this);
            gestureDetector = new GestureDetector(context, gestureListener);
        }

        gestureDetector.onTouchEvent(event);//向手势识别对象传递事件
        // Returning true consumes every event, so this layout keeps receiving the rest of each
        // gesture.
        return true;
    }

    public void addHeart(MotionEvent event) {
        spawnHeart((int) event.getX(), (int) event.getY());
    }

    public void spawnHeart(int x, int y) {
        final ImageView iv = new ImageView(context);
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(heartWidth, heartHeight);//定义图片大小

        // Centres the heart on the point, but the margin never goes below half the heart size.
        // With width 100 and x 30, the margin would be -20 and becomes 51.
        params.leftMargin = x - (heartWidth / 2);
        if (params.leftMargin < (heartWidth / 2)) {
            params.leftMargin = heartWidth / 2 + 1;
        }

        params.topMargin = y - (heartHeight / 2);
        if (params.topMargin < (heartHeight / 2)) {
            params.topMargin = heartHeight / 2 + 1;
        }

        iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_heart));//图片样式
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        iv.setLayoutParams(params);
        addView(iv);

        // Default timeline: scale 2.0→0.9 and fade in during the first 200 ms, then from 400 ms
        // fade out over 450 ms and scale 1.0→2.5 over 700 ms, so the set ends at 1100 ms. The ALT
        // type drops the tilt, fades out over 400 ms and adds a 600 px upward slide from 400 to
        // 1200 ms.
        AnimatorSet set = new AnimatorSet();
        if (animType == ANIM_TYPE_ALT) {//判断动画样式
            set.play(propertyAnimator(iv, "scaleX", 2.0f, 0.9f, 200, 0))//点赞大小缩放轨迹
                    .with(propertyAnimator(iv, "scaleY", 2.0f, 0.9f, 200, 0))
                    .with(alphaAnimator(iv, 0f, 1f, 200, 0))//透明度
                    .with(translationYAnimator(iv, 0, -600f, 800, 400))
                    .with(alphaAnimator(iv, 1f, 0f, 400, 400))//点赞消失透明度
                    .with(propertyAnimator(iv, "scaleX", 1.0f, 2.5f, 700, 400))
                    .with(propertyAnimator(iv, "scaleY", 1.0f, 2.5f, 700, 400));

        } else {
            set.play(propertyAnimator(iv, "scaleX", 2.0f, 0.9f, 200, 0))//点赞大小缩放轨迹
                    .with(propertyAnimator(iv, "scaleY", 2.0f, 0.9f, 200, 0))
                    .with(rotationAnimator(iv, 0, 0, HEART_ANGLES[new Random().nextInt(HEART_ANGLES.length)]))//旋转角度
                    .with(alphaAnimator(iv, 0f, 1f, 200, 0))//透明度
                    .with(alphaAnimator(iv, 1f, 0f, 450, 400))//点赞消失透明度
                    .with(propertyAnimator(iv, "scaleX", 1.0f, 2.5f, 700, 400))
                    .with(propertyAnimator(iv, "scaleY", 1.0f, 2.5f, 700, 400));
        }
        set.start();

        // The set ends only after its longest child, so the heart is removed once every part has
        // finished; removeViewInLayout removes it without requesting a new layout pass.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (loveListener != null)
                    loveListener.onLoveFinished();
                removeViewInLayout(iv);
            }

        });
    }

    /**
     * The animator factories share one shape: a from/to float pair on a named property, a linear
     * interpolator, a start delay and a duration in milliseconds.
     */
    public static ObjectAnimator translationYAnimator(View iv, float from, float to, long duration, long delay) {//向上滑动轨迹动画
        ObjectAnimator ta = ObjectAnimator.ofFloat(iv, "translationY", new float[]{from, to});
        ta.setInterpolator(new LinearInterpolator());
        ta.setStartDelay(delay);
        ta.setDuration(duration);
        return ta;
    }


    public static ObjectAnimator propertyAnimator(View iv, String propertyName, float from, float to, long duration, long delay) {//属性动画
        ObjectAnimator ta = ObjectAnimator.ofFloat(iv, propertyName, new float[]{from, to});
        ta.setInterpolator(new LinearInterpolator());
        ta.setStartDelay(delay);
        ta.setDuration(duration);
        return ta;
    }

    public static ObjectAnimator alphaAnimator(View iv, float from, float to, long duration, long delay) {//透明值动画
        ObjectAnimator ta = ObjectAnimator.ofFloat(iv, "alpha", new float[]{from, to});
        ta.setInterpolator(new LinearInterpolator());
        ta.setStartDelay(delay);
        ta.setDuration(duration);
        return ta;
    }

    /**
     * Takes any number of rotation values; the anonymous interpolator returns its input unchanged,
     * which gives a linear curve.
     */
    public static ObjectAnimator rotationAnimator(View iv, long duration, long delay, float... arg) {//角度值动画
        ObjectAnimator ta = ObjectAnimator.ofFloat(iv, "rotation", arg);
        ta.setDuration(duration);
        ta.setStartDelay(delay);     //动画延迟
        ta.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float v) {
                return v;
            }
        });
        return ta;
    }

    public void setOnPaiseLoveLisnter(OnLoveListener l) {
        this.loveListener = l;
    }

    /**
     * 动画结束时候的监听
     */
    public interface OnLoveListener {
        void onLoveFinished();
    }
}
