/*
 * Shows full-screen, swipeable images from a list of URLs, starting at a given page, with an
 * optional caption below. ARouter reaches it at "/comm/image". onCreate reads the start position,
 * URL list and caption from the intent. Each page is built by ImagePagerAdapter as an
 * ImageDetailFragment for one URL. The current page index is written to the saved state under
 * "STATE_POSITION".
 */
package com.lanvatia.commlib.common.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.view.fragment.ImageDetailFragment;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.PhotoViewPager;

import java.util.ArrayList;

@Route(path = "/comm/image")
public class ImglookActivity extends BaseActivity {
    // 显示的图片的URL链接
    @Autowired
    ArrayList<String> urls;
    // ViewPager：对图片放大缩小控件
    private PhotoViewPager viewPager;
    @Autowired
    int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 当前Activity支持Window特征中的FEATURE_NO_TITLE，意思是没有标题
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置全屏，就可以隐藏通知栏工具
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 布局占满整个屏幕，不受屏幕边界限制
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        // The no-title feature and the window flags are set before setContentView, because window
        // features must be requested before content is added.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // 装载当前窗口的布局
        setContentView(R.layout.act_imglook);
        // 得到传入的参数
        position = this.getIntent().getIntExtra("position", 0);
        urls = this.getIntent().getStringArrayListExtra("url");
        // 初始化图片显示控件
        viewPager = (PhotoViewPager) findViewById(R.id.photoviewpager_imglook);
        // A null URL list is allowed: the adapter then reports zero pages.
        ImagePagerAdapter photoAdapter = new ImagePagerAdapter(this.getSupportFragmentManager(), urls);
        viewPager.setAdapter(photoAdapter);
        // Jumps to the requested start page, for example position 2 shows the third URL.
        viewPager.setCurrentItem(position);
        viewPager.invalidate();
        TextView textView = (TextView) findViewById(R.id.text_tv);
        String text = getIntent().getStringExtra("text");
        // The caption is hidden when the "text" extra is missing or empty.
        if (TextUtils.isEmpty(text))
            textView.setVisibility(View.GONE);
        else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    /**
     * 当Activity不见时的保存信息的操作
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the page shown at save time under "STATE_POSITION".
        outState.putInt("STATE_POSITION", viewPager.getCurrentItem());
    }

    /**
     * A FragmentStatePagerAdapter saves only the state of pages far from the current one and drops
     * their fragments, which keeps long image lists from holding every fragment.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ArrayList<String> urls;

        public ImagePagerAdapter(FragmentManager fm, ArrayList<String> urls) {
            super(fm);
            this.urls = urls;
        }

        @Override
        public int getCount() {
            return urls == null ? 0 : urls.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Called only for positions below getCount, so the list is non-null here.
            String url = urls.get(position);
            return ImageDetailFragment.newInstance(url);
        }

    }
}
