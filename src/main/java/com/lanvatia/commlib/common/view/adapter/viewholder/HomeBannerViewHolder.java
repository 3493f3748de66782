/*
 * Shows an auto-playing image carousel on the home page. The constructor configures the banner
 * once: a circle indicator on the right, a Glide image loader, the default transition, and
 * autoplay every 3500 ms. bind feeds it image URLs and a click handler, then starts it. Clicks go
 * through ItemRouter.openBannerItem with the tapped banner's url and id.
 */
package com.lanvatia.commlib.common.view.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.BannerBean;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * des:首页的allview 的banner
 */

public class HomeBannerViewHolder extends BaseViewHolder<List<BannerBean>> {
    private Banner banner;

    public static HomeBannerViewHolder create(Context context, ViewGroup parent){
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_banner, parent, false);
        return new HomeBannerViewHolder(view);
    }

    public HomeBannerViewHolder(View itemView) {
        super(itemView);
        banner = itemView.findViewById(R.id.banner);
        //设置banner的样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置图片加载器
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, View imageView) {
                Glide.with(context).load(path).into(((ImageView)imageView));
            }
        });
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(3500);
        //设置指示器位置
        banner.setIndicatorGravity(BannerConfig.RIGHT);
    }

    @Override
    public void bind(final List<BannerBean> banners) {
        super.bind(banners);
        // Null or empty input returns early, leaving whatever the banner showed before.
        if(banners == null || banners.isEmpty()){
            return;
        }

        // Images are collected in the same order as banners, so the click position indexes
        // straight back into banners; for example, tapping the second slide opens banners.get(1).
        final List<String> images = new ArrayList<>();
        if (banners != null){
            for (BannerBean banner : banners){
                images.add(banner.image);
            }
        }
        banner.setImages(images);
        //设置banner的点击事件
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                BannerBean bannerBean = banners.get(position);
                String url = bannerBean.url;
                String id = bannerBean.id;
                ItemRouter.openBannerItem(banner.getContext(), url, id);
            }
        });
        // start is called last, so the banner runs with the images and listener set above.
        banner.start();
    }
}
