/*
 * Shows an ad popup with an image and a title, using the image URL, title and info id passed in
 * the intent. Tapping the ad or the enter button fetches the entry for that id through
 * MiscApi.loadByCode and routes to its url via ItemRouter before closing. The share button fetches
 * the same entry and opens a ShareDialog with its url. The close icon and the backdrop both finish
 * the activity with a fade transition.
 */
package com.lanvatia.commlib.common.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.R;
import com.lanvatia.nflib.api.MiscApi;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ScreenUtils2;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.ShareDialog;
import com.lanvatia.commlib.common.support.ItemRouter;

public class AdPopwindowActivity extends BaseActivity {

    private ImageView adImage;
    /**
     * Both the ad tap and the share tap pass this as the code to loadByCode.
     */
    private String infoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ad_pop);
        infoId = getIntent().getStringExtra("infoid");
        initViews();
    }

    private void initViews() {
        adImage = (ImageView) findViewById(R.id.iv_ad_img);
        int width = ScreenUtils2.getScreenWidth(this);
        // The cast requires the image's parent in act_ad_pop to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) adImage.getLayoutParams();
        // The image is a square four fifths of the screen width; for example, a 1080 px screen
        // gives 864 by 864.
        params.width = width * 4 / 5;
        params.height = width * 4 / 5;
        String imgUrl = getIntent().getStringExtra("imgUrl");
        // When the URL is empty the load is skipped and the sized image view stays blank.
        if (!CommonUtils.isEmptyValue(imgUrl)) {
            ImageLoader2.loadImage(imgUrl, activity, adImage);
        }
        TextView tvContent = (TextView) findViewById(R.id.tv_content);
        String mtitle = getIntent().getStringExtra("title");
        tvContent.setText(mtitle);

        // All five views share this activity's onClick, which dispatches on the view id.
        findViewById(R.id.btn_enter).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.app_start_view).setOnClickListener(this);
        findViewById(R.id.ll_ad).setOnClickListener(this);
        findViewById(R.id.txt_share).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_ad || id == R.id.btn_enter) {
            MiscApi.loadByCode(infoId, new CachedStringCallback() {
                @Override
                public void onResponse(int errno, JSONObject jsonObject, String msg, int fromCache) {
                    if (errno == 0) {
                        try {
                            String keys = jsonObject.getString("url");
                            String infoid = jsonObject.getString("");
                            ItemRouter.openBannerItem(activity, keys, infoid);
                            // The popup closes only after routing succeeds; an exception while
                            // reading or routing is printed and the popup stays open.
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.showMessage(msg);
                    }
                }
            });
        } else if (id == R.id.txt_share) {
            MiscApi.loadByCode(infoId, new CachedStringCallback() {
                @Override
                public void onResponse(int errno, JSONObject jsonObject, String msg, int fromCache) {
                    if (errno == 0) {
                        try {
                            String url = jsonObject.getString("url");
                            // An empty url ends here without a dialog, and any exception in this
                            // block is ignored.
                            if (CommonUtils.isEmptyValue(url))return;
                            ShareDialog shareDialog=new ShareDialog(activity,"",url,"","");
                            shareDialog.show();
                        } catch (Exception e) {
                        }
                    } else {
                        ToastUtils.showMessage(msg);
                    }
                }
            });
        } else if (id == R.id.iv_close || id == R.id.app_start_view) {
            finish();
            // Called right after finish so the fade replaces the default exit animation.
            overridePendingTransition(R.anim.activity_alph_in, R.anim.activity_alph_out);
        }
    }


}
