/*
 * Shows a full-screen dialog that loads one random page of sign-in campaign entries and lets the
 * user edit the current entry's picture and text, then publish it as a post with a captured image.
 * onCreateView builds the adapter in initViews and then calls loadCmsList. loadCmsList fetches a
 * column list, picks the column whose alias equals the "column" argument, and appends that
 * column's items to cmsList, which the adapter displays. Event-bus events carrying a photo path or
 * text update the adapter. The share button captures the current item's view to a file and uploads
 * it; publishSign then posts it, shares the uploaded URL and finishes the host activity.
 */
package com.lanvatia.commlib.user.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.common.view.adapter.SignCmsAdapter;
import com.lanvatia.commlib.signclock.model.SignChangePhotoEvent;
import com.lanvatia.commlib.signclock.model.SignChangeTextEvent;
import com.lanvatia.commlib.signclock.model.SignCountModel;
import com.lanvatia.commlib.village.model.CMSinfoben;
import com.lanvatia.commlib.village.navigation.VillagePlaceholder;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.InfoApi;
import com.lanvatia.nflib.api.ServiceRequests;
import com.lanvatia.nflib.common.AnalyticsEvents;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.AppSessionUtils;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ImageUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.LoadingDialog2;
import com.lanvatia.nflib.widget.NFRefreshLayout;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

public class SignPopFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Request code handed to the image picker when the cover picture of an item is tapped.
     */
    public static final int REQUEST_PICK_PHOTO = 1001;
    View rootView;
    Context context;
    NFRefreshLayout refreshLayout;
    SignCmsAdapter adapter;
    LoadingDialog2 loadingDialog;
    /**
     * Passed to the adapter in initViews; loadCmsList appends to it and notifies the adapter, and
     * the data observer pops the back stack whenever a change leaves it empty.
     */
    List<CMSinfoben> cmsList = new ArrayList<>();
    private String topicId = "";
    private String subject = "";
    private String areaCode = "";
    /**
     * One-based page number, replaced by a random value in loadCmsList before the page request is
     * sent.
     */
    int pageIndex = 1;
    private RecyclerView recyclerView;
    /**
     * Set from the "desc" of each column visited before and including the matching one, so the
     * last such value wins; it is sent to SignCountModel.signStatistics after publishing.
     */
    private int signCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cancelable, so the back key can close the dialog.
        setCancelable(true);
        setStyle(R.style.MyDialog, R.style.MyDialog);
    }

    /**
     * Stores the four values under the keys that initViews and loadCmsList read back; note that
     * topic is stored as "subject". Bundle.getString with a default turns absent or null values
     * into "" on read.
     */
    public static SignPopFragment newInstance(String column, String topic, String topicid, String areacode) {
        SignPopFragment fragment = new SignPopFragment();
        Bundle bundle = new Bundle();
        bundle.putString("column", column);
        bundle.putString("subject", topic);
        bundle.putString("topicid", topicid);
        bundle.putString("areaCode", areacode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        // Must run before the dialog's content is set, which DialogFragment does only after
        // onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = getDialog().getWindow();
        // The content frame is passed only so the root's layout params resolve; attach is false
        // because the dialog adds the view itself.
        rootView = inflater.inflate(R.layout.act_sign_pop,
                (ViewGroup) window.findViewById(android.R.id.content), false);
        initViews();
        // Stretches the dialog window to the whole screen in both directions.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(params);
        // Needs refreshLayout and adapter, so it must come after initViews.
        loadCmsList();
        // Registering here means events posted before the view is created are not received;
        // onDestroy undoes this.
        EventBusUtils.register(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void SignChangePhotoEvent(SignChangePhotoEvent event) {
        // An empty or missing path is ignored so the current cover stays; adapter exists because
        // registration happens after initViews.
        if (event != null && !CommonUtils.isEmptyValue(event.photopath)) {
            adapter.setCoverUrl(event.photopath);
        }
    }

    @Subscribe
    public void SignChangeTextEvent(SignChangeTextEvent event) {
        // An empty edited text is ignored, leaving the adapter's current text.
        if (event != null && !CommonUtils.isEmptyValue(event.text)) {
            adapter.setEditText(event.text);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_list);
        refreshLayout = (NFRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setFloatRefresh(true);
        refreshLayout.setEnableOverScroll(false);
        // Horizontal list with scrolling turned off, so the user cannot swipe between entries; the
        // adapter's getCurrentView and getCurrentBean decide which entry is shared.
        LinearLayoutManager lineManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;//禁止滑动，这样就滑不动了
            }
        };
        recyclerView.setLayoutManager(lineManager);
        // This local and the subject field read the same argument; the local is the one given to
        // the adapter.
        String subject = getArguments().getString("subject", "");
        topicId = getArguments().getString("topicid", "");
        this.subject = getArguments().getString("subject", "");
        areaCode = getArguments().getString("areaCode", "");

        adapter = new SignCmsAdapter(context, cmsList, subject);
        // The area code argument is shown as the adapter's subtitle.
        adapter.setSubtitle(areaCode);
        adapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // Share flow: show progress, capture the current item view to a timestamped JPEG
                // in the cache path, upload it, and on success hand the returned key and URL to
                // publishSign.
                if (id == R.id.iv_shareActivity) {
                    loadingDialog = new LoadingDialog2(context);
                    loadingDialog.show();
                    adapter.notifyDataSetChanged();
                    // The millisecond timestamp keeps each capture's file name distinct across
                    // taps.
                    final String path = AppSessionUtils.getCachePath() + System.currentTimeMillis() + "activity.jpg";
                    ApiClient.uploadBitmapCompressed(ImageUtils.captureViewBitmap(adapter.getCurrentView(), path), 1, "签到活动图片", path, new StringCallback() {
                        @Override
                        public void onResponse(String document, int id) {
                            JSONObject jsonObject = JSON.parseObject(document);
                            int errcode = jsonObject.getInteger("errcode").intValue();
                            if (errcode == 0) {
                                // On errcode 0 both values come from the nested data.data object;
                                // publishSign is responsible for dismissing the progress dialog on
                                // this path.
                                String imageKey = jsonObject.getJSONObject("data").getJSONObject("data").getString("imageKey");
                                String url = jsonObject.getJSONObject("data").getJSONObject("data").getString("url");
                                publishSign(adapter.getCurrentBean(), imageKey, url, path);
                            } else {
                                loadingDialog.dismiss();
                                ToastUtils.show("图片上传失败");
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A network failure only hides the progress dialog; no message is
                            // shown.
                            loadingDialog.dismiss();
                        }
                    });
                } else if (id == R.id.iv_close) {
                    AnalyticsEvents.onEventWithName("sign_close", "签到活动关闭");
                    dismiss();
                } else if (id == R.id.iv_next) {
                    // Closes the dialog like iv_close, but records no analytics event.
                    dismiss();
                } else if (id == R.id.iv_ad_img) {
                    AnalyticsEvents.onEventWithName("sign_photo", "签到编辑图片");
                    RouteNavigator.openImagePicker(getActivity(), 1, REQUEST_PICK_PHOTO);
                } else if (id == R.id.tv_content) {
                    AnalyticsEvents.onEventWithName("sign_edittext", "签到编辑文字");
                    ItemRouter.openChangeSignText(context);
                } else if (id == R.id.ll_edit) {
                    AnalyticsEvents.onEventWithName("sign_edittext", "签到编辑文字");
                    ItemRouter.openChangeSignText(context);
                }
            }
        });
        // onChanged fires for every notifyDataSetChanged call, including those in onResume and the
        // share branch, not only after the list is loaded.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (cmsList.size() == 0 && getFragmentManager() != null) {
                    getFragmentManager().popBackStack();
                }
            }
        });
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws all entries each time the dialog resumes, which also runs the empty-list check
        // in the data observer.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    private void loadCmsList() {
        final String column = getArguments().getString("column", "");
        // The key is prefixed with the column alias, so each column keeps its own stored page
        // count.
        final String maxPageKey = column + "signpageindex";
        // The stored total page count from the previous load, "1" on first use. It must parse as an
        // integer, or parsing throws.
        String maxPageIndex = AppPrefs.getInstance().getCreativeString(maxPageKey, "1");
        // The bound is at least 1 and the result is shifted by one. For a stored "5" this gives
        // pages 1–5 with equal chance. A stored "1" or less always gives page 1.
        pageIndex = new Random().nextInt(Math.max(1, Integer.valueOf(maxPageIndex))) + 1;
        // The spinner is stopped by the page response, or by a failed column request.
        refreshLayout.startRefresh();
        // Two chained requests: first the column list, then one page of the column whose alias
        // matches.
        InfoApi.loadColumns("cunlifx", "huiyuanqiandaohuodong", new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject jObj, String msg, int flag) {
                if (code == 0) {
                    if (jObj.containsKey("colomns")) {
                        JSONArray colomns = jObj.getJSONArray("colomns");
                        int len = colomns.size();
                        // An empty column list closes the dialog.
                        if (len == 0) {
                            dismiss();
                        } else {
                            for (int i = 0; i < len; i++) {
                                final JSONObject colomn = colomns.getJSONObject(i);
                                try {
                                    if (colomn.containsKey("desc")) {
                                        signCount = colomn.getIntValue("desc");//签到话题人数埋点用
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Only the first matching column is loaded; the return below stops
                                // the loop, so a single page request is made.
                                if (column.equals(colomn.getString("alias"))) {
                                    //签到活动
                                    String colomnid = colomn.getString("id");
                                    // Requests page pageIndex with a page size of "20".
                                    InfoApi.loadInfoListPaged("430900000000", colomnid,//专栏id
                                            "huiyuanqiandaohuodong", "cunlifx", "430900000000", pageIndex + "",
                                            "20",
                                            new CachedStringCallback() {
                                                @Override
                                                public void onResponse(int code, JSONObject jObj, String msg, int flag) {
                                                    refreshLayout.finishRefreshing();
                                                    // Pull-to-refresh is turned off after the first page
                                                    // response, so the list is loaded only once per
                                                    // dialog.
                                                    refreshLayout.setEnableRefresh(false);
                                                    if (code == 0) {
                                                        if (jObj.containsKey("totalpage")) {
                                                            String totalpage = jObj.getString("totalpage");
                                                            // Saved for the next opening; for example, a
                                                            // reported "3" makes the next load pick page 1, 2 or
                                                            // 3 at random.
                                                            AppPrefs.getInstance().setCreativeString(maxPageKey, totalpage);
                                                        }
                                                        if (jObj.containsKey("list")) {
                                                            JSONArray list = jObj.getJSONArray("list");
                                                            int len = list.size();
                                                            // An empty page closes the dialog.
                                                            if (len == 0) {
                                                                dismiss();
                                                            } else {
                                                                for (int i = 0; i < len; i++) {
                                                                    JSONObject temp = list.getJSONObject(i);
                                                                    CMSinfoben bean = new CMSinfoben();
                                                                    bean.title = temp.getString("title");
                                                                    // coverimg arrives as a JSON array in string form
                                                                    // and is parsed into a list of image URLs.
                                                                    bean.coverimg = JSONArray.parseArray(temp.getString("coverimg"), String.class);
                                                                    cmsList.add(bean);
                                                                }
                                                                // Shuffled so the order of entries differs on each
                                                                // opening.
                                                                Collections.shuffle(cmsList);
                                                                adapter.notifyDataSetChanged();
                                                            }
                                                        } else {
                                                            // A response without "list" also closes the dialog;
                                                            // a non-zero code only stops the spinner.
                                                            dismiss();
                                                        }
                                                    }
                                                }
                                            });
                                    return;
                                }
                            }
                        }
                    }
                } else {
                    // A failed column request stops the spinner and leaves the dialog open and
                    // empty.
                    refreshLayout.finishRefreshing();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    /**
     * Posts the uploaded image key with the text "#subject#" followed by the edited text, or the
     * entry's title when no text was edited; for subject "Walk", no edit and title "Day 3" the
     * text is "#Walk#Day 3".
     */
    private void publishSign(final CMSinfoben cmSinfoben, String imagekey, String url, String path) {
        List<String> files = new ArrayList<>();
        files.add(imagekey);
        String hometowncode = UserSession.getHometownCode();
        if (CommonUtils.isEmptyValue(hometowncode))
            hometowncode = UserSession.getAreaCode();
        final String finalHometowncode = hometowncode;
        ServiceRequests.publishPlanArticle("", "", "", hometowncode, "#" + subject + "#" + (CommonUtils.isEmptyValue(adapter.getEditText()) ? cmSinfoben.title : adapter.getEditText()), UserSession.getUserId(), files, null, "", "", "", topicId, "", new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject jObj, String msg, int flag) {
                // Recorded on every response, before the result code is checked.
                SignCountModel.signStatistics(topicId, signCount);
                // This dismisses the progress dialog created in the share branch.
                loadingDialog.dismiss();
                if (code == 0) {
                    AnalyticsEvents.onEventWithName("sign_put", "签到活动发布");
                    ToastUtils.show("分享成功");
                    // On success the dialog closes first, then the VillagePlaceholder event is
                    // posted, the image is shared, the list is opened and the host activity is
                    // finished.
                    dismiss();
                    EventBusUtils.post(new VillagePlaceholder());
                    shareImage(url);
                    RouteNavigator.openBeautyList(finalHometowncode, UserSession.getAreaName(), null);
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else if (code == 41020) {
                    ToastUtils.show(msg);
                } else
                    ToastUtils.show(msg);
            }
        });
    }

    /**
     * Shares the uploaded image through Umeng's ShareAction straight to the WEIXIN_CIRCLE
     * platform, using the same URL for the image and its thumbnail; a null or empty URL shares
     * nothing.
     */
    protected void shareImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        UMImage image = null;
        UMImage thumb = new UMImage(getContext(), url);
        image = new UMImage(getContext(), url);
        image.setThumb(thumb);
        new ShareAction(getActivity())
                .withMedia(image)
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .share();
    }
}
