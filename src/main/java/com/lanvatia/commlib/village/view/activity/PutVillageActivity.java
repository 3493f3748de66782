/*
 * Publishes a post for a theme chosen by the caller through intent extras. The theme sets the
 * image limit, the hint text, whether the three representative tags appear, and which area code
 * goes with the post. A link can be attached instead of media: it comes back from an input screen
 * under request 1002 and is shown in `URLContainerView`. `submit` validates the content (without
 * counting any activity topic put in front of it), picks a publish type from the attachments, and
 * calls `ServiceRequests.publishArticle`. On success it may show a bonus from the server, open a
 * detail page, or share to WeChat Moments, and then finishes.
 */
package com.lanvatia.commlib.village.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.knowall.model.event.RefreshEvent;
import com.lanvatia.nflib.api.ServiceRequests;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.PartyActivityUrls;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.ClickThrottle;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ViewUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.MessageDialog;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.nflib.widget.URLContainerView;
import com.lanvatia.nflib.widget.UploadImageGridView;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/comm/putvillage")
public class PutVillageActivity extends BaseActivity implements View.OnClickListener {
    private Activity thisActivity;
    private HeaderView headerView;
    private UploadImageGridView imageGrid;
    private TipsEditText contentInput;
    /**
     * Must arrive as the "themealias" extra; `readIntentExtras` calls `equals` on it right away,
     * so a missing extra throws. The three tag clicks can later replace it.
     */
    private String themeAlias;
    private Button saveButton;
    private LinearLayout mqzgsLayout;
    private TextView dangTextView, rendaTextView, zhengxieTextView, hintTextView;
    private URLContainerView urlContainer;
    private List<TextView> tagViews = new ArrayList<>();
    private CheckBox circleCheckBox;
    /**
     * Both are replaced by the "huoDongId" and "huoDongName" extras in `readIntentExtras`, so
     * these initial values never reach the request.
     */
    private String activityId = "";
    private String activityName = "";
    /**
     * Default limit of 4, raised to 9 for "xianfengluntan"; it must be settled before
     * `initUploadGrid` reads it.
     */
    private int maxImageCount = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_put_village);
        // initViews has to run first, because readIntentExtras writes the activity topic into
        // contentInput. The upload grid comes after, as it takes the theme and image limit.
        initViews();
        readIntentExtras();
        initUploadGrid();
        thisActivity = this;
        headerView.setLeftIcon(R.mipmap.title_back);
        String title = getIntent().getStringExtra("title");
        if (CommonUtils.isEmptyValue(title)) {
            headerView.setTitle("发布");
        } else {
            headerView.setTitle("发布" + title);
        }
        headerView.setAllClickListeners(PutVillageActivity.this);

        // "minqing" shows the three tag views and switches to the party-representative theme,
        // which `dangTextView` stands for. The upload grid has already taken its label from the
        // alias as it came in.
        if (themeAlias.equals("minqing")) {//民情
            mqzgsLayout.setVisibility(View.VISIBLE);
            themeAlias = "dangdaibiaominqing";
        }
        // The hint text depends on the alias at this point; other aliases keep the layout's
        // default hint.
        if (themeAlias.equals("jianyanxiance") || themeAlias.equals("minqing")) {
            hintTextView.setText(getResources().getString(R.string.putInfo_minqin));
        }
        if (themeAlias.equals("xianfengluntan")) {
            hintTextView.setText(getResources().getString(R.string.putInfo_xianfengluntan));
        }
    }

    private void initUploadGrid() {
        imageGrid.setup(maxImageCount, themeAlias + "发布", false);
        imageGrid.setCanSelectVedio(true);
        imageGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {

            @Override
            public void onUploadFinished() {
                dismissLoadingDialog();
            }
        });
        imageGrid.addLinkOption();
        imageGrid.setOnInputURLListener(new UploadImageGridView.InputUrlListener() {
            @Override
            public void onInputUrl() {
                // The text entered comes back in `onActivityResult` under request code 1002.
                ItemRouter.openInputForResult(activity, 1002, "请输入URL", "请输入URL", "完成", true, "http");
            }
        });
    }

    private void readIntentExtras() {
        themeAlias = getIntent().getStringExtra("themealias");
        activityId = getIntent().getStringExtra("huoDongId");
        activityName = getIntent().getStringExtra("huoDongName");
        if (themeAlias.equals("xianfengluntan")) {
            maxImageCount = 9;
        }
        // Only the three themes accepted by `hasActivityName`, and only with a non-empty name, get
        // the activity topic written into the input.
        if (hasActivityName()) {
            contentInput.applyTopic(activityName, activityId);
        }
    }

    private boolean hasActivityName() {
        // Used both to prefill the topic and by `submit` to leave the topic's length out of the
        // minimum-length check.
        return ("zhiyuanzhe".equals(themeAlias) || "xianfengluntan".equals(themeAlias) || "zhexieweiyuanminqing".equals(themeAlias)) && !CommonUtils.isEmptyValue(activityName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent aborts every case. Requests 104 and 101 do not check `resultCode`; request
        // 1002 needs RESULT_OK as well.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 104:
                List<LocalMedia> vedios = PictureSelector.obtainMultipleResult(data);
                imageGrid.addVideo(vedios);
                break;
            case 101:
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() > 0) {
                    showLoadingWithMessage("正在上传图片");
                    imageGrid.addMedia(selectList);
                }
                break;
            case 1002:
                if (imageGrid.adapter != null) {
                    // Runs whenever a 1002 result carries data, even when no URL was accepted.
                    imageGrid.adapter.refreshItems();
                }
                String result = data.getStringExtra("content");
                if (resultCode == RESULT_OK && !TextUtils.isEmpty(result)) {
                    // Any text containing "http" or "nw:" anywhere is accepted. Accepting it hides
                    // the image grid and shows the link preview in its place.
                    if (result.contains("http") || result.contains("nw:")) {
                        imageGrid.setVisibility(View.GONE);
                        urlContainer.setVisibility(View.VISIBLE);
                        urlContainer.setURLReload(data.getStringExtra("content"));
                    } else {
                        ToastUtils.show(" 请输入以http开头正确的URL地址");
                    }
                }
                break;
        }

    }


    private void initViews() {
        circleCheckBox = (CheckBox) findViewById(R.id.cb_circle);
        headerView = (HeaderView) findViewById(R.id.put_village_headview);
        imageGrid = (UploadImageGridView) findViewById(R.id.put_village_noscrollgridview);
        contentInput = (TipsEditText) findViewById(R.id.put_village_content);

        saveButton = (Button) findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
        mqzgsLayout = (LinearLayout) findViewById(R.id.ll_mqzgs);
        dangTextView = (TextView) findViewById(R.id.tv_dang);
        hintTextView = (TextView) findViewById(R.id.tv_HintText);
        dangTextView.setOnClickListener(this);
        rendaTextView = (TextView) findViewById(R.id.tv_renda);
        rendaTextView.setOnClickListener(this);
        zhengxieTextView = (TextView) findViewById(R.id.tv_zhengxie);
        urlContainer = (URLContainerView) findViewById(R.id.url_container_view);
        zhengxieTextView.setOnClickListener(this);
        // The order only sets how `highlightTag` walks the three views; it matches them by tag,
        // not by position.
        tagViews.add(dangTextView);
        tagViews.add(rendaTextView);
        tagViews.add(zhengxieTextView);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            List<UploadImage> filenames = imageGrid.adapter.getUploadImages();
            if (filenames == null || filenames.size() == 0) {
                finish();
            } else {
                final MessageDialog messageDialog = new MessageDialog(activity, MessageDialog.STYLE_NF);
                messageDialog.setTitle("提示");
                messageDialog.setMessage("退出本次编辑?");
                messageDialog.setYesButton("确定", new MessageDialog.YesClickListener() {

                    @Override
                    public void onYesClick() {
                        finish();
                    }
                });
                messageDialog.show();
            }
        } else if (id == R.id.tv_dang) {//党代表
            // Each tag replaces the theme that `submit` will send, and `highlightTag` marks only
            // the clicked view.
            themeAlias = "dangdaibiaominqing";
            highlightTag(dangTextView);
        } else if (id == R.id.tv_renda) {//人代会
            themeAlias = "rendadaibiaominqing";
            highlightTag(rendaTextView);
        } else if (id == R.id.tv_zhengxie) {//政协
            themeAlias = "zhexieweiyuanminqing";
            highlightTag(zhengxieTextView);
        } else if (id == R.id.btn_save) {
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            submit();
        }
    }

    public void submit() {
        String partyAreaCode = "";
        // "xianfengluntan" needs a party area code and aborts without one. "zhiyuanzhe" uses the
        // area id, and every other theme uses the home town code; these two are not checked for
        // emptiness.
        if (themeAlias.equals("xianfengluntan")) {
            partyAreaCode = AppPrefs.getPartyAreaCode();
            if (CommonUtils.isEmptyValue(partyAreaCode)) {
                ToastUtils.show("您还不是党员，暂时不能发布");
                return;
            }
        } else if (themeAlias.equals("zhiyuanzhe")) {
            partyAreaCode = UserSession.getAreaId();
        } else {
            partyAreaCode = UserSession.getHomeTownCode();
        }
        List<String> filenames = imageGrid.adapter.getFileNames();
        final String content = contentInput.getContent();
        // The topic is counted as its name plus two characters. For a 4-character activity name
        // the allowance is 6, so content of 11 characters counts as 5 and is rejected, while 12
        // characters passes.
        int activityExtraLength = hasActivityName() ? activityName.length() + 2 : 0;
        if (CommonUtils.isEmptyValue(content)) {
            ToastUtils.show(R.string.not_input);
            return;
        }
        if (content.length() - activityExtraLength < 6) {
            ToastUtils.show(R.string.pyq_put_tip);
            return;
        }

        // Filled exactly as `getPublishType` decides on "2": a video attach id is present and the
        // first upload path ends in ".mp4".
        List<String> vedio = null;
        List<UploadImage> filenames1 = imageGrid.adapter.getUploadImages();
        if (!CommonUtils.isEmptyValue(imageGrid.getVedioAttachid())) {
            if (filenames1.size() > 0 && filenames1.get(0).getPath().endsWith(".mp4")) {//视频
                vedio = new ArrayList<>();
                vedio.add(imageGrid.getVedioAttachid());
            }
        }
        showLoadingWithResId(R.string.text_putting);
        ServiceRequests.publishArticle(activityId, "", partyAreaCode, content, UserSession.getUserId(),
                filenames, themeAlias, vedio, getPublishType(),
                urlContainer.getTitle(), urlContainer.getUrl(), urlContainer.getImgUrl(),
                new CachedStringCallback() {
                    @Override
                    public void onResponse(int errorCode, JSONObject jsonObject, String errorMessage, int flag) {
                        dismissLoadingDialog();
                        if (errorCode == 0) {
                            EventBusUtils.post(new RefreshEvent());
                            StringBuilder sb = new StringBuilder("发布成功");
                            // An optional bonus: a `remark.recommondStatistics` of 5 turns the
                            // toast into "发布成功，恭喜获得活跃值+5", while 0 or a missing key leaves just
                            // "发布成功".
                            if (jsonObject.containsKey("remark")) {
                                JSONObject remark = jsonObject.getJSONObject("remark");
                                if (remark.containsKey("recommondStatistics")) {
                                    int recommend = remark.getIntValue("recommondStatistics");
                                    if (recommend != 0) {
                                        sb.append("，恭喜获得活跃值+" + recommend);
                                    }
                                }
                            }
                            ToastUtils.show(sb.toString());
                            AppPrefs.getInstance().setCreativeInt("isput", 0);
                            // Both branches need a non-empty `activityId`. The civic theme opens
                            // the duty-detail web page with "&showBtn=true" appended; room themes
                            // broadcast a second `RefreshEvent`.
                            if (!CommonUtils.isEmptyValue(activityId)&&"zhexieweiyuanminqing".equals(themeAlias)){//跳转到值班详情
                                String url = PartyActivityUrls.civicDetailUrl("zhengxieyun", activityId, UserSession.getUserId());
                                RouteNavigator.openZhengxieWeb(url + "&showBtn=true","值班详情");
                            }else if (!CommonUtils.isEmptyValue(activityId)&&isRoomTheme(themeAlias)){
                                EventBusUtils.post(new RefreshEvent());
                            }

                            //是否同步微信圈
                            if (circleCheckBox.isChecked()){
                                String thumb = imageGrid.adapter.getImageUrls().size()>0?imageGrid.adapter.getImageUrls().get(0):"";
                                String id = jsonObject.getJSONObject("content")!=null?jsonObject.getJSONObject("content").getString("id"):"";
                                ViewUtils.shareToWeChatCircle(PutVillageActivity.this, 2,thumb,id,content);
                            }
                            finish();
                        } else {
                            ToastUtils.show(errorMessage);
                        }
                    }
                });
    }

    private boolean isRoomTheme(String themeAlias) {
        // True for "zhiyuanzhe" and the seven "room_" aliases listed; any other alias gives false.
        // A null alias would throw, but `submit` has already called `equals` on it.
        switch (themeAlias) {
            case "zhiyuanzhe":
                return true;
            case "room_cunmin_huodong":
                return true;
            case "room_cunwu_yishi":
                return true;
            case "room_wenhua_huodong":
                return true;
            case "room_zhonghe_xinxi":
                return true;
            case "room_bianmin_fuwu":
                return true;
            case "room_danyuan_huodong":
                return true;
            case "room_mingqing_gongzuo":
                return true;
            default:
                return false;
        }
    }


    @Override
    public void onBackPressed() {
        List<UploadImage> filenames = imageGrid.adapter.getUploadImages();
        if (filenames == null || filenames.size() == 0) {
            finish();
        } else {
            final MessageDialog messageDialog = new MessageDialog(activity, MessageDialog.STYLE_NF);
            messageDialog.setTitle("提示");
            messageDialog.setMessage("退出本次编辑?");
            messageDialog.setYesButton("确定", new MessageDialog.YesClickListener() {

                @Override
                public void onYesClick() {
                    finish();
                }
            });
            messageDialog.show();
        }
    }

    private void highlightTag(TextView view) {
        for (TextView textView : tagViews) {
            // Views are matched by their view tags, so each of the three must have a non-null tag
            // and the tags must differ, or more than one view lights up. `thisActivity` is set in
            // `onCreate` before any click can arrive here.
            if (textView.getTag().equals(view.getTag())) {
                textView.setBackgroundResource(R.drawable.light_select_bg);
                textView.setTextColor(ContextCompat.getColor(thisActivity, R.color.white));
            } else {
                textView.setBackgroundResource(R.drawable.light_item_bg);
                textView.setTextColor(ContextCompat.getColor(thisActivity, R.color.black59));
            }
        }
    }

    public String getPublishType() {
        // Video wins first: "2" when there is a video attach id and the first upload is an ".mp4".
        // "3" when the grid is empty but a link is present. Everything else, including plain text,
        // is "1".
        List<UploadImage> filenames1 = imageGrid.adapter.getUploadImages();

        if (!CommonUtils.isEmptyValue(imageGrid.getVedioAttachid())) {
            if (filenames1.size() > 0 && filenames1.get(0).getPath().endsWith(".mp4")) {
                return "2";
            }
        }
        if (imageGrid.adapter.isEmpty() && !urlContainer.isUrlEmpty()) {
            return "3";
        }
        return "1";
    }

}
