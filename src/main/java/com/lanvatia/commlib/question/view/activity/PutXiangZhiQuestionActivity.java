/*
 * Lets the user publish a new question or edit an existing one. onCreate reads the category code,
 * the hide flag and an optional existing question from the intent, falling back to a default code.
 * It then builds the views, prefills the form when editing, and loads the category chips
 * asynchronously. The form carries either uploaded media or a single link, and switching to one
 * hides the other. The preset reward buttons and the custom reward field both write the shared
 * rewardAmount text. submit validates the input, sends it through QuestionApi, and on success
 * updates the cached activity value, posts events and opens the invite screen.
 */
package com.lanvatia.commlib.question.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.umeng.analytics.MobclickAgent;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.QuestionModifyBean;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.question.api.QuestionApi;
import com.lanvatia.commlib.question.model.QuestionModifyEvent;
import com.lanvatia.commlib.question.model.QuestionRefreshEvent;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.utils.ViewUtils;
import com.lanvatia.nflib.view.adapter.LightItemAdapter;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.nflib.widget.URLContainerView;
import com.lanvatia.nflib.widget.UploadImageGridView;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布问题页面
 */
@Route(path = "/question/put")
public class PutXiangZhiQuestionActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView headerView;
    private TextView scoreText;
    private NoScrollGridView lightGridView;
    /**
     * Adapter over labelList; both are created in initCategoryGrid before loadCategories fills the
     * list.
     */
    LightItemAdapter lightItemAdapter;
    /**
     * Category chips; each entry's isSelect flag is flipped in place by selectLight and
     * loadCategories, and the adapter renders from it.
     */
    List<ZiDian.ResultBean> labelList;
    private TipsEditText titleEdit, contentEdit;
    private UploadImageGridView imageGrid;
    /**
     * classifyCode is the category sent on submit. rewardAmount is the reward as text, where empty
     * means none, and it is set by both the preset buttons and the custom field's watcher.
     */
    private String classifyCode, rewardAmount = "";
    private static int maxImageCount = 9;
    private TextView categoryTitleText;
    private ViewGroup rewardLayout;
    private Activity thisActivity;
    private TextView reward0Button, reward20Button, reward50Button, reward100Button;
    private EditText customRewardEdit;
    private CheckBox circleCheckBox;
    /**
     * Non-null only when editing; it switches the header to modify mode and supplies the question
     * id sent on submit.
     */
    private QuestionModifyBean questionDetail;
    /**
     * When true, the category chips and the reward section are hidden.
     */
    private boolean hideCategory;
    /**
     * Id of the chosen category as text; it stays null until a chip matches classifyCode or is
     * tapped.
     */
    private String classifyId;

    private RelativeLayout urlContainerLayout; //链接相关内容layout
    private URLContainerView urlContainerView; //URL链接内容


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thisActivity = this;
        // Top-level extras win; the "question" bundle is read only when no top-level code was
        // passed, and it is the only source of questionDetail.
        classifyCode = getIntent().getStringExtra("classfycode");
        hideCategory = getIntent().getBooleanExtra("hideCategoty", false);
        if (classifyCode == null) {
            Bundle bundle = getIntent().getBundleExtra("question");
            if (bundle != null) {
                questionDetail = bundle.getParcelable("questionDetail");
                classifyCode = bundle.getString("classfycode");
                hideCategory = bundle.getBoolean("hideCategoty", false);
            }
        }
        // A default code lets submit's category check pass even if no chip is ever tapped;
        // loadCategories preselects the matching chip if the list contains one.
        if (classifyCode == null) {
            classifyCode = "baodating";
        }
        // Order matters: initViews must find the views before initHeader fills them.
        // initCategoryGrid must create labelList and its adapter before the loadCategories
        // callback appends to them.
        setContentView(R.layout.act_put_xiangzhi);
        initViews();
        initHeader();
        initCategoryGrid();
        loadCategories();
    }

    private void initCategoryGrid() {
        labelList = new ArrayList<>();
        lightItemAdapter = new LightItemAdapter(thisActivity, labelList);
        lightGridView.setAdapter(lightItemAdapter);
        // A tap first restores the content hint if the content is blank, then moves the selection.
        lightGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                restoreContentHint();
                selectLight(position);
            }
        });
    }

    /**
     * Clears every chip and then toggles the tapped one; since it was just cleared, the toggle
     * always leaves it selected. Exactly one chip ends up selected, and tapping it again keeps it
     * selected while classifyCode and classifyId follow it.
     */
    private void selectLight(int position) {
        for (ZiDian.ResultBean labelBean : labelList
                ) {
            labelBean.isSelect = false;
        }
        labelList.get(position).isSelect = !labelList.get(position).isSelect;
        classifyCode = labelList.get(position).code;
        classifyId = String.valueOf(labelList.get(position).id);
        lightItemAdapter.notifyDataSetChanged();
    }

    private void loadCategories() {
        // Requests the category dictionary by name through a cached callback; the second argument
        // is 60*60*24 = 86400, the seconds in one day.
        ApiClient.loadCircleByName("interlocution_classify", (StringCallback) new CachedGenericCallback<ZiDian>(true, 60 * 60 * 24) {
            @Override
            public void onResult(int code, ZiDian resObj, String message, int pullSrc) {
                List<ZiDian.ResultBean> flag = new ArrayList<>();
                // A failed call or missing result leaves an empty list, so the grid simply shows
                // no chips.
                if (code == 0 && resObj != null && resObj.result != null) {
                    flag = resObj.result;
                }
                labelList.addAll(flag);
                // Marks the chip whose code equals the current classifyCode and records its id.
                // With no match, nothing is selected and classifyId keeps its previous value,
                // while classifyCode is still sent on submit.
                if (!CommonUtils.isEmptyValue(classifyCode)) {
                    for (ZiDian.ResultBean labelBean : labelList) {
                        labelBean.isSelect = false;
                        if (labelBean.code.equals(classifyCode)) {
                            labelBean.isSelect = true;
                            classifyId = String.valueOf(labelBean.id);
                        }
                    }
                }
                lightItemAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Registers this activity for every header click, and onClick tells them apart by view id.
     * When editing, the title and action read as modify, and the title, content, images and link
     * are prefilled.
     */
    private void initHeader() {
        headerView.setLeftIcon(R.mipmap.title_back);
        String title = getIntent().getStringExtra("title");
        // An empty or missing "title" extra falls back to the default publish title.
        if (CommonUtils.isEmptyValue(title)) {
            headerView.setTitle("发布");
        } else {
            headerView.setTitle(title);
        }
        headerView.setRightSecondText("发布");
        headerView.setAllClickListeners(this);

        if (questionDetail != null) {
            headerView.setTitle("修改");
            headerView.setRightSecondText("修改");
            titleEdit.setText(questionDetail.getTitle());
            contentEdit.setText(questionDetail.getContent());
            List<String> imgUrls = questionDetail.getImages();
            List<UploadImage> images = new ArrayList<>();
            // Existing images are marked 100% uploaded so the grid shows them as finished; they
            // are paired with the question's stored image keys.
            for (int i = 0; i < imgUrls.size(); i++) {
                UploadImage image = new UploadImage(imgUrls.get(i));
                image.setProgress(100);
                images.add(image);
            }
            imageGrid.setUploadedData(images, questionDetail.getImagekeys());
            // A question with a link shows only the link card, with the grid items cleared and the
            // grid hidden; otherwise the link card is hidden and emptied.
            if (!TextUtils.isEmpty(questionDetail.getUrl())) {
                if (imageGrid.adapter != null) {
                    imageGrid.adapter.clear();
                }
                imageGrid.setVisibility(View.GONE);
                urlContainerLayout.setVisibility(View.VISIBLE);
                urlContainerView.setURLReload(questionDetail.getUrl());
            } else {
                hideUrlContainer();
            }
        }

    }

    private void initViews() {
        circleCheckBox = findViewById(R.id.cb_circle);
        headerView = (HeaderView) findViewById(R.id.head_view);
        scoreText = findViewById(R.id.tv_score);
        // The cached activity value (default "0") shown here is the same pref that submit reduces
        // by the reward after a successful post.
        String socre = AppPrefs.getInstance().getCreativeString("activevalue", "0");
        scoreText.setText("你可用的活跃值为: " + socre + "。提高悬赏，更容易吸引高手为你解答。");
        lightGridView = (NoScrollGridView) findViewById(R.id.grid_light);
        titleEdit = (TipsEditText) findViewById(R.id.edit_title);
        contentEdit = (TipsEditText) findViewById(R.id.edit_content);
        // The content hint starts blank. restoreContentHint brings it back when the title loses
        // focus, a chip is tapped or an upload finishes, but only while the content is still
        // blank.
        contentEdit.getEditText().setHint("");
        titleEdit.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    restoreContentHint();
                }
            }
        });
        categoryTitleText = (TextView) findViewById(R.id.categoty_title_tv);
        imageGrid = (UploadImageGridView) findViewById(R.id.grid_put_image);
        // Adds a link option to the grid. Tapping it opens a text input screen with request code
        // 1002, whose result is handled in onActivityResult.
        imageGrid.addLinkOption();
        imageGrid.removeVideoOption();
        imageGrid.setOnInputURLListener(new UploadImageGridView.InputUrlListener() {
            @Override
            public void onInputUrl() {
                ItemRouter.openInputForResult(PutXiangZhiQuestionActivity.this, 1002, "请输入URL", "请输入URL", "完成", true, "http");
            }
        });
        imageGrid.setCanSelectVedio(true);//发布允许选择视频
        // Caps the grid at maxImageCount (9) items.
        imageGrid.setup(maxImageCount, "发布问题", false);
        // Dismisses the loading dialog that onActivityResult shows when picked media starts
        // uploading.
        imageGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
            @Override
            public void onUploadFinished() {
                restoreContentHint();
                dismissLoadingDialog();
            }
        });
        reward0Button = findViewById(R.id.tv_0);
        reward0Button.setOnClickListener(this);
        reward20Button = findViewById(R.id.tv_20);
        reward20Button.setOnClickListener(this);
        reward50Button = findViewById(R.id.tv_50);
        reward50Button.setOnClickListener(this);
        reward100Button = findViewById(R.id.tv_100);
        reward100Button.setOnClickListener(this);
        customRewardEdit = findViewById(R.id.edit_reset);
        // Focusing the custom amount unhighlights all four presets so that no preset looks chosen
        // while typing; the watcher below does the actual value update.
        customRewardEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    customRewardEdit.setCursorVisible(true);
                    unhighlightReward(reward0Button);
                    unhighlightReward(reward20Button);
                    unhighlightReward(reward50Button);
                    unhighlightReward(reward100Button);
                } else {
                    contentEdit.setFocusable(true);
                }
            }
        });
        customRewardEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit overwrites rewardAmount, so typed text replaces any preset.
                // resetReward's setText("") also passes through here and empties it.
                rewardAmount = s.toString();
            }
        });

        rewardLayout = (ViewGroup) findViewById(R.id.reward_layout);
        // Hiding the category also hides the reward section, so such posts keep the reward from
        // earlier code paths (empty unless set).
        if (hideCategory) {
            categoryTitleText.setVisibility(View.GONE);
            lightGridView.setVisibility(View.GONE);
            rewardLayout.setVisibility(View.GONE);
            scoreText.setVisibility(View.GONE);
        } else {
            categoryTitleText.setVisibility(View.VISIBLE);
            lightGridView.setVisibility(View.VISIBLE);
            rewardLayout.setVisibility(View.VISIBLE);
            scoreText.setVisibility(View.GONE);
        }
        //链接相关内容
        urlContainerLayout = findViewById(R.id.url_container_rl);
        urlContainerView = findViewById(R.id.url_container_view);
        urlContainerLayout.setOnClickListener(this);
    }

    /**
     * 问题补充说明为空时恢复提示词
     */
    private void restoreContentHint() {
        // Trimming means whitespace-only content still counts as blank and gets the hint back.
        if (contentEdit.getContent().trim().length() == 0) {
            contentEdit.setHint("点击输入问题的补充说明");
        }
    }


    /**
     * 高亮悬赏选项
     */
    public void highlightReward(TextView textView) {
        textView.setBackgroundResource(R.drawable.select_bg_press);
        textView.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * 非高亮悬赏选项
     */
    public void unhighlightReward(TextView textView) {
        textView.setBackgroundResource(R.drawable.select_bg_normal);
        textView.setTextColor(getResources().getColor(R.color.black59));
    }

    /**
     * Dispatches by view id: the header back and publish actions, the four reward presets, and the
     * link card.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            hideSoftInput();
            finish();
        } else if (id == R.id.txt_header_right) {
            submit();
        } else if (id == R.id.tv_0) {
            // Each preset highlights itself and unhighlights the rest. resetReward clears the
            // custom field, which makes the watcher empty rewardAmount, so the preset's own
            // assignment must come after it. The 0 button leaves the value empty.
            highlightReward(reward0Button);
            unhighlightReward(reward20Button);
            unhighlightReward(reward50Button);
            unhighlightReward(reward100Button);
            resetReward();
            rewardAmount = "";
        } else if (id == R.id.tv_20) {
            highlightReward(reward20Button);
            unhighlightReward(reward0Button);
            unhighlightReward(reward50Button);
            unhighlightReward(reward100Button);
            resetReward();
            rewardAmount = "20";
        } else if (id == R.id.tv_50) {
            highlightReward(reward50Button);
            unhighlightReward(reward20Button);
            unhighlightReward(reward0Button);
            unhighlightReward(reward100Button);
            resetReward();
            rewardAmount = "50";
        } else if (id == R.id.tv_100) {
            highlightReward(reward100Button);
            unhighlightReward(reward20Button);
            unhighlightReward(reward50Button);
            unhighlightReward(reward0Button);
            resetReward();
            rewardAmount = "100";
        } else if (id == R.id.url_container_rl) {//重新打开URL地址设置界面
            // Tapping the link card discards the grid items and the link, showing the empty grid
            // so the user can pick media or enter a new link.
            imageGrid.adapter.clear();
            imageGrid.adapter.notifyDataSetChanged();
            imageGrid.setVisibility(View.VISIBLE);
            hideUrlContainer();//隐藏URL内容
        }
    }

    /**
     * Clears the custom amount, hides its cursor and moves focus to the content editor, taking
     * focus away from the custom field.
     */
    private void resetReward() {
        customRewardEdit.setText("");
        customRewardEdit.setCursorVisible(false);
        contentEdit.setFocusable(true);
        contentEdit.setFocusableInTouchMode(true);
        contentEdit.requestFocus();
    }

    private void submit() {
        String homeTown = UserSession.getHomeTownCode();
        // Without a hometown code, city selection opens and the submit stops; the user must tap
        // publish again afterwards.
        if (CommonUtils.isEmptyValue(homeTown)) {
            RouteNavigator.openSelectCity(this, "HomeTown", "选择家乡");
            return;
        }
        String title = titleEdit.getContent();
        if (TextUtils.isEmpty(title)) {
            Toast.makeText(this, "问题不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (CommonUtils.containsEmoji(title)) {
            ToastUtils2.showToast("问题不能包含表情字符");
            return;
        }
        String content = contentEdit.getContent();
        if (CommonUtils.containsEmoji(content)) {
            ToastUtils2.showToast("问题补充说明不能包含表情字符");
            return;
        }
        List<String> images = imageGrid.adapter.getImageKeys();
        // Usually non-empty, because onCreate sets a default code.
        if (CommonUtils.isEmptyValue(classifyCode)) {
            ToastUtils2.showToast("请选择一个标签");
            return;
        }

        // The callback dismisses this dialog first, whatever the result.
        showLoadingDialog();
        // Sends the category code with classifyId, which may be null if no chip matched. It also
        // sends an empty question id for a new post, the attach type from getAttachType, and the
        // link card's URL and image.
        QuestionApi.publishAnswer(title, content, classifyCode, classifyId,
                homeTown, images, rewardAmount, getQuestionId(),
                getAttachType(), urlContainerView.getUrl(), urlContainerView.getImgUrl(),
                new CachedStringCallback() {
                    @Override
                    public void onResponse(int code, JSONObject obj, String msg, int pullSrc) {
                        dismissLoadingDialog();
                        if (code == 0) {
                            try {
                                // Example: for a new post whose response remark holds
                                // recommondStatistics 5, the toast reads "发布成功，恭喜获得活跃值+5". A value
                                // of 0 adds nothing.
                                StringBuilder builder = new StringBuilder(getSuccessMessage());
                                if (obj.containsKey("remark")) {
                                    JSONObject remark = obj.getJSONObject("remark");
                                    if (remark.containsKey("recommondStatistics")) {
                                        int active = remark.getIntValue("recommondStatistics");
                                        if (active != 0) {
                                            builder.append("，恭喜获得活跃值+" + active);
                                        }
                                    }
                                }
                                // Only edits post QuestionModifyEvent; both new posts and edits
                                // post QuestionRefreshEvent below.
                                if (!TextUtils.isEmpty(getQuestionId())) {//修改发帖
                                    QuestionModifyEvent event = new QuestionModifyEvent();
                                    event.setSuccessed(true);
                                    EventBusUtils.post(event);
                                }
                                ToastUtils2.showToast(builder.toString());
                                MobclickAgent.onEvent(thisActivity, "question_put");

                                // Deducts the reward from the cached activity value, with an empty
                                // reward counting as 0. Example: activevalue "120" and
                                // rewardAmount "50" store "70".
                                Long creative = Long.valueOf(AppPrefs.getInstance().getCreativeString("activevalue", "0"));
                                if (CommonUtils.isEmptyValue(rewardAmount)) {
                                    rewardAmount = "0";
                                }
                                String value = String.valueOf(creative - Long.valueOf(rewardAmount));
                                AppPrefs.getInstance().setCreativeString("activevalue", value);
                                EventBusUtils.post(new QuestionRefreshEvent());
                                // The new question's id and the first image URL (empty when there
                                // are no images) feed the optional circle share, which runs when
                                // the box is ticked, and the invite screen opened next.
                                String id = obj.getString("id");
                                String imgUrl = "";
                                if (imageGrid.adapter.getImageUrls().size() > 0) {
                                    imgUrl = imageGrid.adapter.getImageUrls().get(0);
                                }
                                if (null != circleCheckBox && circleCheckBox.isChecked()) {
                                    ViewUtils.shareToWeChatCircle(PutXiangZhiQuestionActivity.this, 7, imgUrl, id, title);
                                }
                                ItemRouter.openQuestionInviteWithContent(thisActivity, id, title, content, imgUrl);
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                                finish();
                            }
                        } else {
                            // On failure the server message is shown and the page stays open so
                            // the user can retry.
                            ToastUtils2.showToast(msg);
                        }
                    }
                });
    }

    /**
     * 提交之后的成功信息
     *
     * @return
     */
    private String getSuccessMessage() {
        String message = "发布成功";
        // A non-empty question id means this submit was an edit.
        if (!TextUtils.isEmpty(getQuestionId())) {
            message = "修改成功";
        }
        return message;
    }

    /**
     * Returns an empty string for a new question; submit, getSuccessMessage and the success
     * callback use that emptiness to tell a publish from an edit.
     */
    private String getQuestionId() {
        if (questionDetail == null) {
            return "";
        } else {
            return questionDetail.getId();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results for request codes 101 (media picker) and 1002 (link input) are handled;
        // anything else is ignored.
        if (resultCode == RESULT_OK) {
            if (101 == requestCode) {
                List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                // Picked media starts uploading behind a loading dialog, which the upload-finish
                // listener dismisses, and any link is dropped.
                if (result != null && result.size() > 0) {
                    showLoadingWithMessage("正在上传图片");
                    imageGrid.addMedia(result);
                    hideUrlContainer();//加入URL链接相关
                    return;
                }
            } else if (1002 == requestCode) {//输入URL链接
                // The grid items are cleared before the entered text is checked.
                if (imageGrid.adapter != null) {
                    imageGrid.adapter.clear();
                }
                String urlStr = data.getStringExtra("content");
                if (!TextUtils.isEmpty(urlStr)) {
                    if (urlStr.contains("http") || urlStr.contains("nw:")) {
                        imageGrid.setVisibility(View.GONE);
                        urlContainerLayout.setVisibility(View.VISIBLE);
                        urlContainerView.setURLReload(data.getStringExtra("content"));
                    } else {
                        ToastUtils.showMessage(" 请输入以http开头正确的URL地址");
                    }
                }
            }
        }
    }

    /**
     * 获取问题发帖附件类型
     * 1----------图文
     * 2----------视频
     * 3----------文章
     *
     * @return attachType
     */
    public String getAttachType() {
        // A video wins: "2" needs a video attach id, at least one item, and a first item whose
        // path ends in ".mp4". Next comes "3" when the grid is empty and a link is set. Otherwise
        // the result is "1", which also covers an empty form.
        String attachType = "1";
        //检测是不是视频
        List<UploadImage> data = imageGrid.adapter.getImages();
        if (!CommonUtils.isEmptyValue(imageGrid.getVedioAttachid()) && data.size() > 0 && data.get(0).getPath().endsWith(".mp4")) {
            return "2";
        }
        if (imageGrid.adapter.isEmpty() && !urlContainerView.isUrlEmpty()) {//仅有链接时为文章类型
            return "3";
        }
        return attachType;
    }

    //隐藏URL链接相关内容
    private void hideUrlContainer() {
        // Also clears the link view's content, so a hidden card does not keep its earlier link.
        urlContainerLayout.setVisibility(View.GONE);
        urlContainerView.clear();
    }

}
