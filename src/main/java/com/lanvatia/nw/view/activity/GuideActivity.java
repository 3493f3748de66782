/*
 * Shows a swipeable guide of fixed page images, taking each page's picture from a JSON list of
 * URLs stored under the "welcome" key and falling back to a bundled image. onCreate inflates the
 * layout and then attaches the adapter. Only the last page shows a button. That button opens the
 * welcome route when no user id is stored, otherwise MainActivity, and then closes this screen.
 */
package com.lanvatia.nw.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nw.R;

import java.util.List;

/* 引导页 */
@Route(path = "/commapp/guide")
public class GuideActivity extends Activity {

    /**
     * 用于滑动切换 view 的 ViewPager
     */
    private ViewPager pager;

    /**
     * 自定义的 ViewPager 的适配器
     */
    private GuidePagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_guide);

        // Must follow setContentView, because initPager looks up the ViewPager in the inflated
        // layout.
        initPager();
    }

    private void initPager() {
        pager = (ViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new GuidePagerAdapter(this);
        pager.setAdapter(pagerAdapter);

        // 强制显示状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    /**
     * ViewPager 的适配器，为每一个引导页设置一个 View。
     */
    private class GuidePagerAdapter extends PagerAdapter {

        private int[] pageImages;
        private Activity activity;
        String welcomeJson;
        List<String> welcomeUrls;

        public GuidePagerAdapter(Activity activity) {
            pageImages = new int[]{
                    R.mipmap.welcome_page_1,
                    R.mipmap.welcome_page_2,
                    R.mipmap.welcome_page_3,
                    R.mipmap.welcome_page_4
            };
            // The "[]" default makes parsing yield an empty list when nothing is stored, so every
            // page falls back to its bundled image.
            welcomeJson = AppPrefs.getInstance().getCreativeString("welcome", "[]");
            welcomeUrls = JSONArray.parseArray(welcomeJson, String.class);
            this.activity = activity;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // The page count comes only from the bundled images, so extra stored URLs are never
            // shown and a shorter list still gives four pages.
            return pageImages.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page view is returned as the page key, so isViewFromObject and destroyItem
            // operate on this same view.
            View v = LayoutInflater.from(activity).inflate(R.layout.item_guide, null);
            ImageView photoView = (ImageView) v.findViewById(R.id.iv_full_photo);
            container.addView(v);
            // For example, with two stored URLs, positions 0 and 1 load those URLs while positions
            // 2 and 3 load bundled images; an empty entry also falls back.
            if (welcomeUrls == null || welcomeUrls.size() <= position || CommonUtils.isEmptyValue(welcomeUrls.get(position))) {
                ImageLoader2.loadResId(pageImages[position], activity, photoView);
            } else  {
                ImageLoader2.loadUrlNoOptions(activity, welcomeUrls.get(position), photoView);
            }

            // Only the final page, index 3, gets the visible go-to-main view and its click
            // handler.
            if (position == pageImages.length-1) {
                View view = v.findViewById(R.id.view_go_to_main);
                view.setVisibility(View.VISIBLE);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(CommonUtils.isEmptyValue(UserSession.getUserId())) {
                            RouteNavigator.openWelcome();
                        } else{
                            Intent intent = new Intent(activity, MainActivity.class);
                            startActivity(intent);
                        }
                        // Finishing here keeps the back key from returning to the guide.
                        finish();
                    }
                });
            }

            return v;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }
}
