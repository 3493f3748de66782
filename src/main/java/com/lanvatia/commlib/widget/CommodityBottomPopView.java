/*
 * A bottom pop-up banner that inflates one ad image, sizes it to the screen width, and slides up
 * from below on show and back down on hide. Tapping the image hides the banner and launches a mini
 * program through ViewUtils; tapping the background only hides it. setImgUrl stores the URL and
 * loads it into the image.
 */
package com.lanvatia.commlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ScreenUtils3;
import com.lanvatia.nflib.utils.ViewUtils;

/**
 * 快商品广告 自定义view
 */
public class CommodityBottomPopView extends RelativeLayout {

    private ImageView adImage;

    private String imgUrl;

    public CommodityBottomPopView(Context context) {
        super(context);
        initViews();
    }

    public CommodityBottomPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CommodityBottomPopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_commodity_bottom, this, true);
        adImage = (ImageView) findViewById(R.id.ad_img);
        int screenWidth = ScreenUtils3.getScreenWidth(getContext());
        ViewGroup.LayoutParams params = adImage.getLayoutParams();
        // Keeps a 2.21:1 width-to-height ratio; on a 1080-pixel-wide screen, 1080 / 2.21 is about
        // 488.7, truncated to 488.
        params.height = (int) (screenWidth / 2.21);
        adImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
                ViewUtils.launchMiniProgram("YOUR_MINI_PROGRAM_ID");
            }
        });
        findViewById(R.id.bg_view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });
    }

    public void show() {
        setVisibility(View.VISIBLE);
        // Posted so that getHeight is read after layout; the view starts shifted down by its full
        // height and animates up to 0.
        post(new Runnable() {
            @Override
            public void run() {
                setTranslationY(getHeight());
                animate().translationY(0).start();
            }
        });
    }

    public void hide() {
        // Visibility is left as it is; show sets the offset again before animating, so show and
        // hide can alternate.
        animate().translationY(getHeight()).start();
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        ImageLoader2.loadUrl(this.imgUrl, getContext(), adImage);
    }
}
