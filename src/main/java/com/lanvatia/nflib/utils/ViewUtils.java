/*
 * Static view helpers: null-tolerant text and visibility setters, RecyclerView scrolling,
 * conversions between dp, sp and px, sharing to the WeChat moments feed through the Umeng share
 * SDK, launching a WeChat mini program, rounded-corner clipping, and narrowing TabLayout tabs to
 * their text width. The share method builds a URL from a content type and id, then adds channel,
 * city and user parameters. The tab adjustment reaches into TabLayout internals by child index and
 * reflection once layout has run.
 */
package com.lanvatia.nflib.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.lanvatia.nflib.R;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.common.AppKeys;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.QuestionUrls;
import com.lanvatia.nflib.links.VillageUrls;

import java.lang.reflect.Field;

/**
 * 控件样式 设置
 *
 */

public class ViewUtils {

    /**
     * 设置内容
     *
     * @param textView
     * @param content
     */
    public static void setTextOrEmpty(TextView textView, String content) {
        if (null == textView) return;
        // A null or empty content clears the text instead of showing "null".
        textView.setText(TextUtils.isEmpty(content) ? "" : content);
    }

    /**
     * 可见性
     */
    public static void setVisible(View v, Boolean flag) {
        if (null != v) {
            // false maps to INVISIBLE, which keeps the view's space, unlike hide(). A null Boolean
            // throws NullPointerException when it is unboxed.
            v.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public static void show(View v) {
        if (v != null)
            v.setVisibility(View.VISIBLE);
    }

    public static void hide(View v) {
        // Only a VISIBLE view is changed, so an INVISIBLE view stays INVISIBLE rather than
        // becoming GONE.
        if (v != null && v.getVisibility() == View.VISIBLE)
            v.setVisibility(View.GONE);
    }

    //立即到position处
    public static void scrollToPosition(RecyclerView mRecyclerView, int position) {
        mRecyclerView.scrollToPosition(position);
    }

    //平滑到position处（记得重写SmoothScroller）
    public static void smoothScrollTo(LinearLayoutManager llm, RecyclerView.SmoothScroller smoothScroller, int position) {
        // The target position must be set on the scroller before the layout manager starts it.
        smoothScroller.setTargetPosition(position);
        llm.startSmoothScroll(smoothScroller);
    }

    /**
     * dp转成px
     *
     * @param context
     * @param dp
     * @return
     */
    public static int dpToPx(Context context, float dp) {
        // The float result is truncated, not rounded: at density 1.5, 3 dp gives 4.5, which
        // becomes 4 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * sp to px
     *
     * @param pContext
     * @param pSp
     * @return
     */
    public static int spToPx(Context pContext, float pSp) {
        final float fontScale = pContext.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the int cast rounds to nearest: 14 sp at scaledDensity 2.75 is 38.5,
        // plus 0.5 gives 39 px.
        return (int) (pSp * fontScale + 0.5f);
    }

    public static int pxToSp(Context pContext, float pSp) {
        final float fontScale = pContext.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pSp / fontScale + 0.5f);
    }

    public static int pxToDp(Context pContext, float pPx) {
        final float scale = pContext.getResources().getDisplayMetrics().density;
        // At density 3, 100 px is 33.33, which rounds to 33 dp.
        return (int) (pPx / scale + 0.5f);
    }

    /****
     * 分享到微信 朋友圈
     *
     * @param activity
     * @param contentType 分享内容的类型
     * @param img         分享的图片
     * @param id          信息id
     * @param title       标题
     */
    public static void shareToWeChatCircle(Activity activity, int contentType, String img, String id, String title,
                                           String rareacode) {
        // Without an id no URL can be built, so nothing is shared.
        if (TextUtils.isEmpty(id))
            return;
        try {
            String url = "";
            // Each supported content type maps to a page URL for the id; several types share
            // VillageUrls.getShareUrl. Any other type leaves url as "" before the common
            // parameters are appended.
            switch (contentType) {
                case 0:
                    url = VillageUrls.getChazhoubianDetailUrl(id);
                    break;
                case 1:
                    url = VillageUrls.getShunfengcheUrl(id);
                    break;
                case 2:
                    url = VillageUrls.getShareUrl(id);
                    break;
                case 3:
                    // Only type 3 uses the caller's rareacode argument.
                    url = VillageUrls.getShareUrl(id) + "&rareacode=" + rareacode;
                    break;
                case 4:
                    url = VillageUrls.getAssetDetailUrl(id);
                    break;
                case 6:
                    url = VillageUrls.getShareUrl(id);
                    break;
                case 7:
                    url = QuestionUrls.getQuestionListUrl(id);
                    break;
                case 8:
                    url = VillageUrls.getShareUrl(id);
                    break;
                case 9:
                    url = VillageUrls.getCityCmsDetailUrl(id);
                    break;
                case 10:
                    url = VillageUrls.getShareUrl(id);
                    break;
                case 11:
                    url = VillageUrls.getShareUrl(id);
                    break;
                case 13:
                    url = VillageUrls.getAffairUrl(id);
                    break;
                case 14:
                    url = VillageUrls.getCmsDetailUrl(id);
                    break;
            }
            // The channel and a city code are always added; the city code is read from AppPrefs,
            // with UserSession.DEFAULT_CITY_CODE when it is not stored.
            url += "&app_source=" + BaseApplication.appChannel + "&"
                    + "rareacode=" + AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE);
            if (!CommonUtils.isEmptyValue(UserSession.getUserId())) {
                // The user id must parse as a long. Its value is multiplied by 3 and
                // AppKeys.sentinelValue is added, so id 10 gives 30 plus that value. A non-numeric
                // id throws, and the catch below then skips the share.
                url += "&shareuserid=u_" + (Long.parseLong(UserSession.getUserId()) * 3L + AppKeys.sentinelValue);
            }
            UMImage image;

            if (CommonUtils.isEmptyValue(img)) {
                // With no image given, AppKeys.DEFAULT_SHARE_IMAGE is used.
                image = new UMImage(activity, AppKeys.DEFAULT_SHARE_IMAGE);
            } else {
                image = new UMImage(activity, img);
            }
            // The SCALE style scales the thumbnail down rather than compressing its quality.
            image.compressStyle = UMImage.CompressStyle.SCALE;
            UMWeb web = new UMWeb(url);
            web.setTitle("【示例应用】" + title);
            web.setThumb(image);
            // An empty title leaves a single space as the description rather than an empty string.
            web.setDescription(CommonUtils.isEmptyValue(title) ? " " : title);
            new ShareAction(activity)
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .withMedia(web)
                    .share();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void shareToWeChatCircle(Activity activity, int contentType, String img, String id, String title) {
        // Passes "" as rareacode, which only affects content type 3.
        shareToWeChatCircle(activity, contentType, img, id, title, "");
    }

    /**
     * 微信小程序跳转
     */
    public static void launchMiniProgram(String username) {
        launchMiniProgram(username, "");
    }

    public static void launchMiniProgram(String username, String path) {
        // A new IWXAPI is created on each launch, using the app id from the wx_app_id string
        // resource.
        IWXAPI api = WXAPIFactory.createWXAPI(BaseApplication.getAppContext(), BaseApplication.getAppContext().getString(R.string.wx_app_id));

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = username; // 填小程序原始id
        req.path = path; // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    /**
     * 设置圆角
     *
     * @param mView  view
     * @param radius 圆角半径(dp)
     */
    @TargetApi(21)
    public static void setRoundCorners(final View mView, final int radius) {
        // Outlines and clipping to an outline exist only from API 21, so older devices keep square
        // corners.
        if (Build.VERSION.SDK_INT < 21) { // API 21以下直接返回
            return;
        }
        if (mView == null) {
            return;
        }
        if (radius <= 0) {
            return;
        }
        mView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The radius is converted from dp, and the size is read each time the outline is
                // computed, so the rounding follows later resizes.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), dpToPx(view.getContext(), radius));
            }
        });
        // Without clipToOutline, the outline only shapes the shadow; the content would still draw
        // with square corners.
        mView.setClipToOutline(true);
    }

    /**
     * 设置tablayou 指示器宽度
     *
     * @param tabLayout
     */
    public static void adjustTabWidth(final TabLayout tabLayout) {

        // Posting defers the work until the TabLayout has been attached and laid out, so the tab
        // views and their widths exist.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //拿到tabLayout的mTabStrip属性
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);

                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);

                        //拿到tabView的mTextView属性
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);

                        TextView mTextView = (TextView) mTextViewField.get(tabView);
                        // The padding is cleared so the tab's width, set below, equals the text
                        // width exactly.
                        tabView.setPadding(0, 0, 0, 0);
                        //测量mTextView的宽度
                        int width = mTextView.getWidth();
                        // A text view not yet laid out reports width 0. measure(0, 0) uses
                        // UNSPECIFIED in both dimensions to get its natural width.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }

                        //设置tab左右间距 注意这里不能使用Padding
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        params.width = width;
                        // The 35 margins are raw pixels, not dp, so the spacing on screen varies
                        // with density.
                        params.leftMargin = 35;
                        params.rightMargin = 35;
                        tabView.setLayoutParams(params);

                        tabView.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
