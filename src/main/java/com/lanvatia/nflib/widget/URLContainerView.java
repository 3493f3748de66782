/*
 * Shows a link preview row (an icon plus a title) for a URL and sends a tap to the matching in-app
 * screen or web page. Content arrives through setURLReload, which works out the title and image
 * itself, or through setData, which takes them from the caller. Both write the title and imgUrl
 * fields and then post a message, and the handler copies those fields into the views. For http
 * URLs the page is downloaded and parsed with Jsoup on a background thread, which fills the same
 * fields before posting. onClick later reads the url field to choose where to go.
 */
package com.lanvatia.nflib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanvatia.nflib.R;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.base.ActivityLauncher;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.UrlUtils;
import com.lanvatia.nflib.utils.ViewUtils;

import java.io.IOException;
import java.net.URL;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.Elements;

/**
 * 链接内容显示
 */
public class URLContainerView extends LinearLayout implements View.OnClickListener {
    public static final String WEIXIN_URL = "https://mp.weixin.qq.com";

    private final static String TAG = "URLContainerView";

    private String title;
    private String imgUrl;
    private String url = "";

    private RequestOptions glideOptions;

    private ImageView imageView;
    private TextView titleView;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            titleView.setText(title);

            if (TextUtils.isEmpty(imgUrl)) {
                // no image url, use icon
                imageView.setImageResource(R.mipmap.ic_link);
            } else {
                Glide.with(getContext())
                        .load(imgUrl)
                        .apply(glideOptions)
                        .into(imageView);
            }

        }
    };


    public URLContainerView(Context context) {
        this(context, null);
    }

    public URLContainerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public URLContainerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        // Inflating with attachToRoot true puts the layout inside this LinearLayout. Clicks are
        // taken on container_ll, not on the view itself.
        LayoutInflater.from(getContext()).inflate(R.layout.view_url_container, this, true);

        imageView = findViewById(R.id.img);
        titleView = findViewById(R.id.title_tv);
        findViewById(R.id.container_ll).setOnClickListener(this);

        glideOptions = new RequestOptions()
                .disallowHardwareConfig()
                .placeholder(R.mipmap.ic_link)
                .error(R.mipmap.ic_link);
    }

    /**
     * Resets the title and image before choosing a route, so an old preview never carries over.
     * http URLs are fetched asynchronously. For nw: URLs the title comes from a title query
     * parameter, falling back to a mini-program label, and is shown at once. Any other scheme only
     * gets a toast, but the url is still stored. The raw argument, not the app_source-adjusted
     * field, picks the route and is the URL that gets fetched.
     */
    public void setURLReload(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        this.url = appendAppSource(url);
        imgUrl = "";
        title = "点击查看链接";
        if (url.startsWith("http")) {
            fetchPageInfo(url);
        } else if (url.startsWith("nw:")) {
            UrlUtils.ParsedUrl parsed = UrlUtils.parseUrl(url);
            if (parsed.params.containsKey("title") && !TextUtils.isEmpty(parsed.params.get("title"))) {
                title = parsed.params.get("title");
            } else {
                title = "点击进入小程序";
            }
            handler.sendEmptyMessage(0);
        } else {
            ToastUtils.showToast("请输入正确的url");
        }
    }

    /**
     * An empty url keeps the previous url, and an empty title falls back to the default link
     * label. imgUrl is taken as given, so an empty one shows the link icon. Returns this for
     * chaining.
     */
    public URLContainerView setData(String url, String imgUrl, String title) {
        if (!TextUtils.isEmpty(url)) {
            this.url = appendAppSource(url);
        }
        if (TextUtils.isEmpty(title)) {
            this.title = "点击查看链接";
        } else {
            this.title = title;
        }
        this.imgUrl = imgUrl;
        handler.sendEmptyMessage(0);
        return this;
    }

    /**
     * Rewrites app_source only when the URL already has it: the old value is removed and
     * BaseApplication.appChannel is appended in its place. URLs without the parameter come back
     * unchanged.
     */
    private String appendAppSource(String url) {
        UrlUtils.ParsedUrl parsed = UrlUtils.parseUrl(url);
        if (parsed.params.containsKey("app_source")) {
            String newUrl = UrlUtils.removeParams(url, "app_source");
            return UrlUtils.appendParam(newUrl, "app_source", BaseApplication.appChannel);
        }
        return url;
    }

    /**
     * Runs on a new plain thread and writes title and imgUrl there; the handler reads them after
     * the message arrives. On an IOException, which includes the 5000 ms timeout, no message is
     * posted.
     */
    private void fetchPageInfo(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Document doc = null;

                try {
                    doc = Jsoup.parse(new URL(url), 5000);

                    final String docTitle = doc.head().getElementsByTag("title").text();
                    if (TextUtils.isEmpty(docTitle)) {
                        // WeChat articles carry their title in og:title
                        if (url.startsWith(WEIXIN_URL)) {
                            List<Node> childNodes = doc.head().childNodes();
                            for (Node childNode : childNodes) {
                                // Only WeChat pages are searched, and only for a head child whose
                                // property is exactly og:title and whose content is non-empty. The
                                // first such node wins.
                                if (null!=childNode.attributes().get("property") && childNode.attributes().get("property").equals("og:title")) {
                                    if (!TextUtils.isEmpty(childNode.attributes().get("content"))) {
                                        title = childNode.attributes().get("content");
                                        break;
                                    }
                                }
                            }
                        }

                    } else {
                        title = docTitle;
                    }

                    //解析图片
                    Elements images = doc.getElementsByTag("img");
                    if (images != null && images.size() > 0) {
                        Element img = images.get(0);
                        // abs:src resolves the first image's src against the page URL. Jsoup
                        // returns an empty string when it cannot resolve it, and an empty imgUrl
                        // shows the icon.
                        imgUrl = img.attr("abs:src");
                    }
                    handler.sendEmptyMessage(0);

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    @Override
    public void onClick(View view) {
        // Order matters here. A url containing yicun is handled first, even if it also starts with
        // one of the AppConfig hosts. A question_list URL without questionid does nothing on tap.
        if (view.getId() == R.id.container_ll) {
            if (url.contains("yicun")) {
                if (url.contains("question_list.html")) {
                    UrlUtils.ParsedUrl parsed = UrlUtils.parseUrl(url);
                    if (parsed.params.containsKey("questionid")) {
                        RouteNavigator.openQuestionDetail(parsed.params.get("questionid"));
                    }
                } else if (url.contains("question_answer.html")) {
                    UrlUtils.ParsedUrl parsed = UrlUtils.parseUrl(url);
                    RouteNavigator.openAnswerDetail(parsed.params.get("answerid"));
                } else {
                    RouteNavigator.openWebUrl(url,"");
                }
            } else if (url.startsWith(AppConfig.ShareDomainA.SHARE_HOST) ||
                    url.startsWith(AppConfig.ApiHost.WEB_HOST) ||
                    url.startsWith(AppConfig.ApiHost.H5_HOST)) {
                RouteNavigator.openWebUrl2(url);
            } else if (url.startsWith("nw:wxapp")) {
                UrlUtils.ParsedUrl parsed = UrlUtils.parseUrl(url);
                ViewUtils.launchMiniProgram(parsed.params.get("appid"));
            } else {
                ActivityLauncher.openWebPage(getContext(), url,"");
            }
        }
    }

    public String getTitle() {
        return title;
    }

    public boolean isUrlEmpty() {
        return TextUtils.isEmpty(url);
    }

    /**
     * 获取输入的URL
     *
     * @return
     */
    public String getUrl() {
        return url;
    }

    /**
     * 获取URL对应图片的url，过长时返回null
     *
     * @return
     */
    public String getImgUrl() {
        // A 231-character image URL is reported as null. Null and empty values come back
        // unchanged.
        if (!TextUtils.isEmpty(imgUrl)) {
            if (imgUrl.length() > 230) {
                return null;
            }
        }
        return imgUrl;
    }

    /**
     * 重置，清空显示条
     */
    public void clear() {
        // Only the fields are reset; no message is posted, so the views keep their last content.
        this.url = "";
        this.imgUrl = "";
        this.title = "";
    }
}
