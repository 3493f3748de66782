/*
 * Shows one answer to a question and lets the signed-in user praise, collect, comment on, share,
 * adopt or send a gift to it, and follow its author. onCreate reads the "answerId" extra, binds
 * the views, creates the presenter with this activity as its view and asks it for the praise and
 * collect states; onResume then asks it to load the answer. The AnswerContract.View methods below
 * fill the screen from what the presenter hands over, and showAnswerDetail keeps the loaded
 * AnswerDetail in the answerDetail field that click handlers and later callbacks read. The boolean
 * fields keep the last reported praise, collect, follow and previous/next states, and onClick uses
 * them to choose which presenter call to make. Moving to another answer opens a new instance of
 * this screen and finishes the current one.
 */
package com.lanvatia.commlib.question.view.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.question.contract.AnswerDetailContract;
import com.lanvatia.commlib.question.model.AnswerDetail;
import com.lanvatia.commlib.question.model.AnswerIdList;
import com.lanvatia.commlib.question.model.QuestionListBean;
import com.lanvatia.commlib.question.presenter.AnswerDetailPresenter;
import com.lanvatia.commlib.question.view.adapter.CommentListAdapter;
import com.lanvatia.commlib.question.view.adapter.GiftListAdapter;
import com.lanvatia.commlib.question.view.adapter.RelatedQuestionAdapter;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.ActivityLauncher;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.QuestionUrls;
import com.lanvatia.nflib.model.VideoShareModel;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.ClickThrottle;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.view.adapter.PraiseHeadAdapter;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NineGridLayout;
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.lanvatia.nflib.widget.NoScrollListView;
import com.lanvatia.nflib.widget.ObservableScrollView;
import com.lanvatia.nflib.widget.ShareDialog;
import com.lanvatia.nflib.widget.URLContainerView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;
import com.lanvatia.nflib.widget.wheelview.WheelPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面名称：问答详情
 */

@Route(path = "/question/answerdetail")
public class AnswerDetailsActivity extends BaseActivity implements View.OnClickListener, AnswerDetailContract.View {
    /**
     * Id of the shown answer, taken from the launching intent; every presenter and route call in
     * this screen is keyed by it, and it stays null if the extra is missing.
     */
    public String answerId;
    private URLContainerView urlContainer;
    private HeaderView headView;
    private ObservableScrollView scrollView;
    private ImageView ivHeadImg;
    private TextView tvName;
    private TextView tvLabel;
    private TextView tvAddress;
    private TextView tvContent;
    private NineGridLayout nineGridLayout;
    private TextView tvAdopte;
    private ImageView ivFirstImage;
    private ImageView ivVideo;
    private RecyclerView rvPraiseImage;
    private TextView tvPraiseNum;
    private NoScrollListView lvQuestion;
    private NoScrollListView lvComment;
    private NoScrollGridView gvGift;
    private TextView tvAllAnswer;
    private ImageView ivComment;
    private LinearLayout llBottom;
    private TextView txtComment;
    private ImageView ivPraise;
    private TextView tvPraise;
    private ImageView ivGift;
    private TextView tvCollection;
    private RelativeLayout rlPraise;
    private RelativeLayout rlAdopteHead;
    private TextView tvQuestion;
    private TextView tvAdopteInfo;
    private TextView tvScoreInfo;
    private TextView tvToAnswer;
    private TextView tvAboutQuestionHead;
    private TextView tvGiftHead;
    private TextView tvIsLike;
    private TextView tvCommentHead;
    private Button btnToComment;
    private TextView tvToLast;
    private TextView tvToNest;
    /**
     * Null until showAnswerDetail runs; the gift flow, addPraise and showAnswerExtras change this
     * object in place, so the screen and this field stay in step.
     */
    AnswerDetail answerDetail;
    /**
     * Set only by setPraiseState; while true a praise tap just shows a toast, as there is no way
     * here to take a praise back.
     */
    boolean praised;

    /**
     * Set only by setCollectState; decides whether a tap on the collect text cancels or adds the
     * collection.
     */
    boolean collected;
    /**
     * Set only by setFollowState; decides whether a tap on the follow button unfollows or follows
     * the author.
     */
    boolean following;

    /**
     * Keys for updateState, telling it which of the three toggle controls to restyle.
     */
    private static final int TYPE_PRAISE = 0x001;
    private static final int TYPE_COLLECT = 0x002;
    private static final int TYPE_FOLLOW = 0x003;
    private AnswerDetailPresenter presenter;

    ProgressLayout progressLayout;

    boolean hasNext;//是否有下一个
    boolean hasLast;//是否有上一个

    /**
     * Order matters: activity is assigned before initViews builds views with it, headView is found
     * in initViews before initHeader styles it, and loadData creates the presenter that onResume
     * uses right after.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.act_xiangzhi_answer_details);
        answerId = getIntent().getStringExtra("answerId");
        initViews();
        initHeader();
        loadData();
        MobclickAgent.onEvent(activity, "answer_detail");
    }

    /**
     * setAllClickListeners(this) routes header taps into onClick, where the txt_header_left id
     * finishes the screen and the txt_header_right id opens the share dialog.
     */
    private void initHeader() {
        headView.setLeftIcon(R.mipmap.title_back);
        headView.setTitle("回答");
        headView.setAllClickListeners(this);
        headView.setRightSecondText("分享");
    }

    /**
     * Looks up every view once; the three LinearLayout rows stay local because they only need a
     * click listener, and each listener set here is this activity, so all taps go through onClick.
     */
    private void initViews() {
        progressLayout = new ProgressLayout(activity);
        progressLayout.setColorSchemeResources(R.color.nf_orange);

        headView = (HeaderView) findViewById(R.id.head_view);
        tvAdopte = (TextView) findViewById(R.id.tv_adopte);
        urlContainer = (URLContainerView) findViewById(R.id.url_container_view);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvScoreInfo = (TextView) findViewById(R.id.tv_score_info);
        scrollView = (ObservableScrollView) findViewById(R.id.scroll_view);
        ivHeadImg = (ImageView) findViewById(R.id.iv_headimg);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvLabel = (TextView) findViewById(R.id.tv_label);
        tvAboutQuestionHead = (TextView) findViewById(R.id.tv_aboutquestion_head);
        tvGiftHead = (TextView) findViewById(R.id.tv_gift_head);
        tvCommentHead = (TextView) findViewById(R.id.tv_comment_head);
        tvQuestion = (TextView) findViewById(R.id.tv_question);
        tvIsLike = (TextView) findViewById(R.id.tv_isLike);
        tvToAnswer = (TextView) findViewById(R.id.tv_toAnswer);
        tvAllAnswer = (TextView) findViewById(R.id.tv_allAnswser);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvAdopteInfo = (TextView) findViewById(R.id.tv_adopteinfo);
        nineGridLayout = (NineGridLayout) findViewById(R.id.village_grid);
        ivFirstImage = (ImageView) findViewById(R.id.img_village_image_one);
        ivVideo = (ImageView) findViewById(R.id.iv_video);
        tvPraiseNum = (TextView) findViewById(R.id.text_praisenum);
        rvPraiseImage = (RecyclerView) findViewById(R.id.rv_praise_image);
        lvComment = (NoScrollListView) findViewById(R.id.list_view_comment);
        lvQuestion = (NoScrollListView) findViewById(R.id.list_view_quastion);
        gvGift = (NoScrollGridView) findViewById(R.id.nslv_gift);
        ivComment = (ImageView) findViewById(R.id.iv_comment);
        txtComment = (TextView) findViewById(R.id.txt_commemt);
        btnToComment = (Button) findViewById(R.id.btn_toComment);
        ivPraise = (ImageView) findViewById(R.id.iv_praise);
        tvPraise = (TextView) findViewById(R.id.text_praise);
        ivGift = (ImageView) findViewById(R.id.img_gift_image);
        tvCollection = (TextView) findViewById(R.id.text_collection_text);
        LinearLayout llComment = (LinearLayout) findViewById(R.id.ll_comment);
        LinearLayout llPraise = (LinearLayout) findViewById(R.id.ll_praise);
        LinearLayout llGift = (LinearLayout) findViewById(R.id.ll_gift);
        rlPraise = (RelativeLayout) findViewById(R.id.rl_praise);
        rlAdopteHead = (RelativeLayout) findViewById(R.id.rl_adopte_head);
        tvToLast = (TextView) findViewById(R.id.tv_toLast);
        tvToNest = (TextView) findViewById(R.id.tv_toNest);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);

        llComment.setOnClickListener(this);
        tvCollection.setOnClickListener(this);
        llPraise.setOnClickListener(this);
        tvIsLike.setOnClickListener(this);
        llGift.setOnClickListener(this);
        rlPraise.setOnClickListener(this);
        tvAdopte.setOnClickListener(this);
        ivHeadImg.setOnClickListener(this);
        tvAllAnswer.setOnClickListener(this);
        btnToComment.setOnClickListener(this);
        tvToLast.setOnClickListener(this);
        tvToNest.setOnClickListener(this);
        tvToAnswer.setOnClickListener(this);
    }

    /**
     * Dispatches on the tapped view's id; for the login-gated actions the session is checked
     * before ClickThrottle, so a signed-out user is sent to login even on a rapid tap.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        //点击查看全部回答
        if (id == R.id.tv_allAnswser) {
            // The question id only exists once showAnswerDetail or showAnswerExtras has set
            // answerDetail.question, so taps before loading do nothing.
            if (answerDetail != null && answerDetail.question != null && !CommonUtils.isEmptyValue(answerDetail.question.id)) {
                ItemRouter.openQuestionDetails(activity, answerDetail.question.id);
            }
        //采纳
        } else if (id == R.id.tv_adopte) {
            if (answerDetail != null && answerDetail.question != null && !CommonUtils.isEmptyValue(answerDetail.question.id)) {
                // Adoption needs the question id and the answer's area code as well as the answer
                // id; the result comes back through setAdoptState.
                presenter.adoptAnswer(answerId, answerDetail.question.id, answerDetail.areacode);
            }
        } else if (id == R.id.rl_praise) {
            ItemRouter.openPraiseList(activity, answerId);
        //回答
        } else if (id == R.id.tv_toAnswer) {
            if (UserSession.isLoggedIn()) {
                if (answerDetail != null && answerDetail.question != null && !CommonUtils.isEmptyValue(answerDetail.question.id)) {
                    ItemRouter.openVillageStatistic(activity, answerDetail.question.id, answerDetail.question.title);
                }
            } else {
                RouteNavigator.openLogin();
            }
        //点赞
        } else if (id == R.id.ll_praise) {
            // Praising is one-way: a signed-in user who has already praised only gets a toast,
            // otherwise the presenter is asked to praise.
            if (!UserSession.isLoggedIn()) {
                RouteNavigator.openLogin();
                return;
            }
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            if (praised) {
                ToastUtils2.showToast("您已经点过赞啦！");
            } else {
                presenter.praiseAnswer(answerId);
            }
        //收藏
        } else if (id == R.id.text_collection_text) {
            // Toggles collection based on the collected flag, which setCollectState updates once
            // the presenter answers.
            if (!UserSession.isLoggedIn()) {
                RouteNavigator.openLogin();
                return;
            }
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            if (collected) {
                presenter.cancelCollection(answerId);
            } else {
                presenter.collectAnswer(answerId);
            }
        } else if (id == R.id.ll_comment) {
            if (!UserSession.isLoggedIn()) {
                RouteNavigator.openLogin();
                return;
            }
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            ItemRouter.openCommentPopupByArticle(activity, answerId, "question");
        } else if (id == R.id.iv_headimg) {
            if (answerDetail != null) {
                RouteNavigator.openPersonHome(answerDetail.userId);
            }
        } else if (id == R.id.btn_toComment) {
            RouteNavigator.openRemarkList(answerId, "question", answerDetail.userId, answerDetail.areacode);
        } else if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.tv_isLike) {
            // Follow taps are ignored when the author id is empty or is the signed-in user;
            // showAnswerDetail already hides the button in the second case.
            if (!UserSession.isLoggedIn()) {
                RouteNavigator.openLogin();
                return;
            }
            if (!CommonUtils.isEmptyValue(answerDetail.userId)) {
                if (answerDetail.userId.equals(UserSession.getUserId())) {
                    return;
                }
                if (ClickThrottle.isRapidClick()) {
                    return;
                }
                if (following) {
                    presenter.unfollowUser(answerDetail.userId);
                } else {
                    presenter.followUser(answerDetail.userId);
                }
            }
        } else if (id == R.id.tv_toLast) {
            // The flag is cleared before the request so a second tap while the previous answer
            // loads does nothing; setHasPrevious sets it again.
            if (hasLast) {
                hasLast = false;
                presenter.loadPreviousAnswer();
            }
        } else if (id == R.id.tv_toNest) {
            // Same guard as for the previous answer: hasNext is cleared until setHasNext reports
            // again.
            if (hasNext) {
                hasNext = false;
                presenter.loadNextAnswer();
            }
        } else if (id == R.id.txt_header_right) {
            // Sharing needs the answer text and its question. The share image is the first picture
            // if there is one; otherwise an empty url is passed.
            if (answerDetail != null && answerDetail.question != null && !CommonUtils.isEmptyValue(answerDetail.textField)) {
                // The shared link points to this answer, the title is the question title, the body
                // is the answer text, and url2 is the share image.
                String url = QuestionUrls.getAnswerUrl(answerId);
                String title = answerDetail.question.title;
                String content = answerDetail.textField;
                String url2 = "";
                if (answerDetail.content != null && answerDetail.content.imgs != null && answerDetail.content.imgs.size() >= 1) {
                    url2 = answerDetail.content.imgs.get(0);
                }
                ShareDialog shareDialog = new ShareDialog(activity, url2, url, title, content);
                shareDialog.addShareItems(SHARE_MEDIA.MORE);
                shareDialog.show();
            }
        } else if (id == R.id.ll_gift) {
            // Loads the gift choices by a fixed name, shows them in a WheelPicker, and on a pick
            // sends that gift for this answer on behalf of the signed-in user in their area.
            ApiClient.loadCircleByName("lajiaowendaliwu", new CachedGenericCallback<ZiDian>(true) {
                @Override
                public void onResult(int code, final ZiDian zidian, String msg, int callbackTag) {
                    // The picker is shown only for a successful response with a non-null result
                    // list; on any other result the tap does nothing.
                    if (code == 0 && zidian != null && zidian.result != null) {
                        final WheelPicker customerPicker = new WheelPicker(activity, zidian.result);
                        customerPicker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                final ZiDian.ResultBean result = zidian.result.get(position);
                                // The picked entry's numeric id is turned into a string so it can
                                // be compared with classifyId of the gifts already on the answer.
                                final String classId = String.valueOf(result.id);
                                ApiClient.loadCircleByClassify(answerId, classId, UserSession.getUserId(), UserSession.getAreaId(), new CachedStringCallback() {
                                    @Override
                                    public void onResponse(int code, com.alibaba.fastjson.JSONObject data, String msg, int callbackTag) {
                                        // On success the local gift list is updated without
                                        // reloading: if a gift of the same kind exists its count
                                        // rises, for example classifyId "3" with giftNum 2 becomes
                                        // 3; otherwise a new entry with count 1 and the picked
                                        // icon is added.
                                        if (code == 0) {
                                            ToastUtils.showToast("礼物已送出");
                                            if (answerDetail != null) {
                                                if (answerDetail.giftList != null) {
                                                    boolean has = false;
                                                    for (AnswerDetail.GiftListBean giftListBean : answerDetail.giftList) {
                                                        if (giftListBean.classifyId.equals(classId)) {
                                                            giftListBean.giftNum++;
                                                            has = true;
                                                            break;
                                                        }
                                                    }
                                                    if (!has) {
                                                        AnswerDetail.GiftListBean sendGift = new AnswerDetail.GiftListBean();
                                                        sendGift.giftNum = 1;
                                                        sendGift.classifyId = classId;
                                                        sendGift.classifyImgs = result.icon;
                                                        answerDetail.giftList.add(sendGift);
                                                    }

                                                } else {
                                                    // With no gift list yet, a new one holding just the
                                                    // sent gift is created.
                                                    List<AnswerDetail.GiftListBean> gifts = new ArrayList<>();
                                                    AnswerDetail.GiftListBean sendGift = new AnswerDetail.GiftListBean();
                                                    sendGift.giftNum = 1;
                                                    sendGift.classifyId = classId;
                                                    sendGift.classifyImgs = result.icon;
                                                    gifts.add(sendGift);
                                                    answerDetail.giftList = gifts;
                                                }
                                                // giftnum is the total shown by showAnswerDetail;
                                                // raising it from 0 to 1 makes the gift header and
                                                // grid appear on the re-render, which also repeats
                                                // the presenter calls made there.
                                                ++answerDetail.giftnum;
                                                showAnswerDetail(answerDetail);
                                            }
                                        }
                                    }
                                });
                                // The picker closes as soon as the request is sent, not when the
                                // response arrives.
                                customerPicker.dismiss();
                            }
                        });
                        customerPicker.show();
                    }
                }
            });
        }
    }

    /**
     * The presenter must exist before onResume, which runs after onCreate and uses it.
     */
    public void loadData() {
        presenter = new AnswerDetailPresenter(activity, this);
        presenter.checkPraised(answerId);
        presenter.checkCollected(answerId);
    }

    /**
     * The answer detail is fetched on every resume, so counts and lists are reloaded whenever the
     * user comes back to this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        presenter.loadAnswerDetail(answerId);
    }

    /**
     * Fills the screen from one AnswerDetail, stores it in the field, and starts the follow-up
     * requests for follow state, answer ids and related questions.
     */
    @Override
    public void showAnswerDetail(final AnswerDetail answerDetail) {
        if (answerDetail != null) {
            llBottom.setVisibility(View.VISIBLE);

            // The gift header is chosen by the total giftnum, not by the list size; with giftnum 0
            // the header is hidden and the grid keeps whatever adapter it had.
            if (answerDetail.giftnum != 0) {
                tvGiftHead.setVisibility(View.VISIBLE);
                gvGift.setAdapter(new GiftListAdapter(activity, answerDetail.giftList));
            } else {
                tvGiftHead.setVisibility(View.GONE);
            }

            this.answerDetail = answerDetail;

            // Own answers hide the follow button; for other authors it is shown and the follow
            // state is requested.
            if (!CommonUtils.isEmptyValue(answerDetail.userId)) {
                if (answerDetail.userId.equals(UserSession.getUserId())) {
                    tvIsLike.setVisibility(View.GONE);
                } else {
                    tvIsLike.setVisibility(View.VISIBLE);
                    presenter.checkFollowed(answerDetail.userId);
                }
            }
            if (!CommonUtils.isEmptyValue(answerDetail.userAvatar)) {
                ImageLoader2.loadAvatar(activity, answerDetail.userAvatar, ivHeadImg);
            }
            if (!CommonUtils.isEmptyValue(answerDetail.userNick)) {
                tvName.setText(answerDetail.userNick);
            }

            // The label is only made visible when there is text; otherwise it keeps its layout
            // visibility.
            if (!CommonUtils.isEmptyValue(answerDetail.villageJob)) {
                tvLabel.setText(answerDetail.villageJob);
                tvLabel.setVisibility(View.VISIBLE);
            }
            if (!CommonUtils.isEmptyValue(answerDetail.address)) {
                tvAddress.setText(answerDetail.address);
            }
            if (!CommonUtils.isEmptyValue(answerDetail.textField)) {
                tvContent.setText(answerDetail.textField);
                tvContent.setTextIsSelectable(true);
            }
            // praisenum and remarknum arrive as strings; a value such as "12" is parsed, and a
            // non-numeric one throws, which is caught here and also skips the comment section if
            // the praise part failed.
            try {
                if (answerDetail.praisenum != null && answerDetail.praiseList != null) {
                    showPraises(Integer.valueOf(answerDetail.praisenum), answerDetail.praiseList);
                }
                if (answerDetail.remarknum != null && answerDetail.commentList != null) {
                    showComments(Integer.valueOf(answerDetail.remarknum), answerDetail.commentList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // get answer ids
            if (answerDetail.question != null && !CommonUtils.isEmptyValue(answerDetail.question.id)) {
                if (!CommonUtils.isEmptyValue(AnswerIdList.questionId) && answerDetail.question.id.equals(AnswerIdList.questionId)) {
                    presenter.setCurrentAnswer(answerId);
                } else {
                    presenter.loadQuestionAnswerIds(answerDetail.question.id, answerId);
                }
            }
            //get related questions
            if (answerDetail.question != null && !CommonUtils.isEmptyValue(answerDetail.question.classifyCode)) {
                presenter.loadRelatedQuestions(answerDetail.question.classifyCode);
            }
            //set post pics
            if (answerDetail.content != null && answerDetail.content.imgs != null) {
                if (answerDetail.content.videos != null && answerDetail.content.videos.size() > 0) {
                    ivVideo.setVisibility(View.VISIBLE);
                    initSingleImage(answerDetail);
                } else {

                    ivVideo.setVisibility(View.GONE);
                    if (answerDetail.content.imgs.size() > 1) {
                        initNineGrid(answerDetail);
                    }
                    if (answerDetail.content.imgs.size() == 1) {
                        initSingleImage(answerDetail);
                    }
                }
            }
            // 设置URL
            if (!CommonUtils.isEmptyValue(answerDetail.url)) {
                urlContainer.setVisibility(View.VISIBLE);
                urlContainer.setData(answerDetail.url, answerDetail.thumbnail, answerDetail.title);
            } else {
                urlContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Swaps the single image for the grid; a tap opens the gallery at that position, and the cast
     * expects the image list to be an ArrayList.
     */
    private void initNineGrid(final AnswerDetail answerDetail) {
        ivFirstImage.setVisibility(View.GONE);
        nineGridLayout.setVisibility(View.VISIBLE);
        NineGridLayout.ImageAdapter imageAdapter = new NineGridLayout.ImageAdapter(activity, answerDetail.content.imgs);
        nineGridLayout.setAdapter(imageAdapter);
        nineGridLayout.setOnItemClickListerner(new NineGridLayout.ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                RouteNavigator.openImageGallery(position, (ArrayList<String>) answerDetail.content.imgs);
            }
        });
    }

    /**
     * Shows the first image in the single view; a tap plays the first video with the answer's
     * share data and thumbnail when there is one, otherwise opens that image full screen.
     */
    private void initSingleImage(final AnswerDetail answerDetail) {
        ivFirstImage.setVisibility(View.VISIBLE);
        nineGridLayout.setVisibility(View.GONE);
        ImageLoader2.loadScaledUrl(answerDetail.content.imgs.get(0), activity, ivFirstImage);
        ivFirstImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (answerDetail.content.videos != null && answerDetail.content.videos.size() > 0) {
                    ActivityLauncher.openVideoPlayer(activity, answerDetail.content.videos.get(0), answerDetail.textField, answerDetail.id, 6, VideoShareModel.build(answerDetail.getShareTitle(), answerDetail.getShareContent(),
                            answerDetail.getShareUrl(), answerDetail.getShareImgUrl()), answerDetail.thumbnail);
                } else {
                    RouteNavigator.openSingleImage(answerDetail.content.imgs.get(0));
                }
            }
        });
    }

    /**
     * Either a positive count or a non-empty list shows the comment header and button, so with
     * remarkNum 0 and two comments both are still visible, and a count of 8 gives the button text
     * for 8 comments.
     */
    @Override
    public void showComments(Integer remarkNum, List<AnswerDetail.CommentListBean> commentList) {
        if (remarkNum > 0) {
            tvCommentHead.setVisibility(View.VISIBLE);
            btnToComment.setText("点击查看全部" + remarkNum + "条评论");
            btnToComment.setVisibility(View.VISIBLE);
        } else {
            tvCommentHead.setVisibility(View.GONE);
            btnToComment.setVisibility(View.GONE);
        }
        if (commentList.size() > 0) {
            btnToComment.setVisibility(View.VISIBLE);
            tvCommentHead.setVisibility(View.VISIBLE);
            CommentListAdapter commentAdapter = new CommentListAdapter(activity, commentList);
            lvComment.setAdapter(commentAdapter);
            // Every comment row opens the same full comment list for this answer, whatever
            // position was tapped, after a login check.
            lvComment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        if (!UserSession.isLoggedIn()) {
                            RouteNavigator.openLogin();
                            return;
                        }
                        RouteNavigator.openRemarkList(answerId, "question", answerDetail.userId, answerDetail.areacode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * As in showComments, either a positive count or a non-empty list shows the praise row; a
     * count of 5 gives the text 5 followed by the praise label.
     */
    @Override
    public void showPraises(Integer praisenum, List<AnswerDetail.PraiseListBean> praiseList) {
        if (praisenum > 0) {
            rlPraise.setVisibility(View.VISIBLE);
            tvPraiseNum.setText(praisenum + "点赞");
        } else {
            rlPraise.setVisibility(View.GONE);
        }
        if (praiseList.size() > 0) {
            rlPraise.setVisibility(View.VISIBLE);
            WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvPraiseImage.setLayoutManager(layoutManager);
            // One url per praise entry, with an empty string for a missing avatar, so positions in
            // the adapter match positions in praiseList.
            List<String> listUrls = new ArrayList<>();
            for (AnswerDetail.PraiseListBean praiseBean : praiseList) {
                if (CommonUtils.isEmptyValue(praiseBean.userAvatar)) {
                    listUrls.add("");
                } else {
                    listUrls.add(praiseBean.userAvatar);
                }
            }
            PraiseHeadAdapter praiseHeadAdapter = new PraiseHeadAdapter(activity, listUrls);
            rvPraiseImage.setAdapter(praiseHeadAdapter);
            // Tapping any avatar opens the full praise list for this answer.
            praiseHeadAdapter.setOnHeadClickListener(new PraiseHeadAdapter.OnHeadClickListener() {
                @Override
                public void onHeadClick(View view, int position) {
                    ItemRouter.openPraiseList(activity, answerId);
                }
            });
        }
    }

    /**
     * Shows up to five related questions, leaving out the question this answer belongs to.
     */
    @Override
    public void showRelatedQuestions(final QuestionListBean questions) {
        if (questions != null && questions.list != null && questions.list.size() > 0) {
            QuestionListBean questionListBean = new QuestionListBean();
            questionListBean.list = new ArrayList<>();
            try {
                // The loop runs backwards so removing an item does not shift the indexes still to
                // be visited; it needs answerDetail.question to be set.
                for (int i = questions.list.size() - 1; i >= 0; i--) {
                    if (questions.list.get(i).id.equals(answerDetail.question.id)) {
                        questions.list.remove(i);
                    }
                }
                // show at most 5 related questions
                int index = questions.list.size() >= 5 ? 5 : questions.list.size();
                if (index >= 0) {
                    // subList is a view over questions.list, so the click handler's
                    // questions.list.get(position) returns the same item the adapter shows at
                    // positions 0 to 4.
                    questionListBean.list = questions.list.subList(0, index);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            RelatedQuestionAdapter questionAdapter = new RelatedQuestionAdapter(activity, questionListBean);
            // If the filtering threw, the list is still the empty one made above, so the header is
            // hidden and the adapter shows nothing.
            if (questionListBean.list.size() > 0) {
                tvAboutQuestionHead.setVisibility(View.VISIBLE);
            } else {
                tvAboutQuestionHead.setVisibility(View.GONE);
            }
            lvQuestion.setAdapter(questionAdapter);
            lvQuestion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ItemRouter.openQuestionDetails(activity, questions.list.get(position).id);
                }
            });
            // Once the list is set, focus moves to the question title view.
            tvQuestion.setFocusable(true);
            tvQuestion.setFocusableInTouchMode(true);
            tvQuestion.requestFocus();
        } else {
            tvAboutQuestionHead.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the question on the stored answer, so answerDetail must already be set by
     * showAnswerDetail; it sets the title and chooses between the adopt and answer buttons.
     */
    @Override
    public void showAnswerExtras(AnswerDetail detailBean) {
        if (detailBean != null && detailBean.question != null) {
            answerDetail.question = detailBean.question;
            if (!CommonUtils.isEmptyValue(answerDetail.question.title)) {
                tvQuestion.setText(answerDetail.question.title);
            }
            // Only the asker sees the adopt button, and only while no answer is adopted; everyone
            // else sees the answer button.
            if (UserSession.getUserId().equals(answerDetail.question.userid) && CommonUtils.isEmptyValue(answerDetail.question.adoptid)) {
                tvAdopte.setVisibility(View.VISIBLE);
                tvToAnswer.setVisibility(View.GONE);
            } else {
                tvAdopte.setVisibility(View.GONE);
                tvToAnswer.setVisibility(View.VISIBLE);
            }
            // If the question's adopted answer is this one, the adopted header is shown.
            if (!CommonUtils.isEmptyValue(detailBean.question.adoptid) && detailBean.question.adoptid.equals(answerId)) {
                setAdoptState(true);
            }
        }
    }

    /**
     * Makes the follow button visible and restyles it before storing the flag that onClick reads.
     */
    @Override
    public void setFollowState(boolean isFollowed) {
        tvIsLike.setVisibility(View.VISIBLE);
        updateState(TYPE_FOLLOW, isFollowed);
        following = isFollowed;
    }

    @Override
    public void setAdoptState(boolean isAdopted) {
        if (isAdopted) {
            {
                rlAdopteHead.setVisibility(View.VISIBLE);
                tvAdopte.setVisibility(View.GONE);
                String date = DateUtils.formatTime(System.currentTimeMillis() + "");
                tvAdopteInfo.setText(date + "由提问者" + answerDetail.question.usernick + " 采纳");

                // The score line is shown only for a non-empty score other than "0", for example a
                // score of 10 gives the text for 10 activity points.
                if (!CommonUtils.isEmptyValue(answerDetail.question.score) && !"0".equals(answerDetail.question.score)) {
                    tvScoreInfo.setVisibility(View.VISIBLE);
                    tvScoreInfo.setText("获得" + answerDetail.question.score + "分活跃值");
                } else {
                    tvScoreInfo.setVisibility(View.GONE);
                }
            }
        } else {
            rlAdopteHead.setVisibility(View.GONE);
        }
    }

    /**
     * A null count leaves the "all answers" text as it was.
     */
    @Override
    public void showAnswerCount(Integer answerSize) {
        if (answerSize != null) {
            tvAllAnswer.setText("查看全部" + answerSize + "个回答");
        }
    }

    /**
     * Opens the next answer as a new screen and closes this one, sliding in from the right.
     */
    @Override
    public void openNextAnswer(String answerId) {
        ItemRouter.openAnswerDetails(activity, answerId);
        finish();
        overridePendingTransition(R.anim.activity_trans_right_in, R.anim.activity_trans_left_out);
    }

    /**
     * Mirror of openNextAnswer with the slide directions reversed, so going back reads as moving
     * left.
     */
    @Override
    public void openPreviousAnswer(String answerId) {
        ItemRouter.openAnswerDetails(activity, answerId);
        finish();
        overridePendingTransition(R.anim.activity_trans_left_in, R.anim.activity_trans_right_out);
    }

    /**
     * The arrow is made INVISIBLE rather than GONE, so it keeps its space in the layout.
     */
    @Override
    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
        if (this.hasNext) {
            tvToNest.setVisibility(View.VISIBLE);
        } else {
            tvToNest.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setHasPrevious(boolean hasPre) {
        this.hasLast = hasPre;
        if (hasLast) {
            tvToLast.setVisibility(View.VISIBLE);
        } else {
            tvToLast.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Appends the new praise and raises the count, for example "12" becomes "13" and the row is
     * redrawn; if praisenum is null or not a number the exception is caught after the entry was
     * already added, and the row is not redrawn.
     */
    @Override
    public void addPraise(AnswerDetail.PraiseListBean praiseListBean) {
        if (answerDetail != null) {
            if (answerDetail.praiseList == null) {
                answerDetail.praiseList = new ArrayList<>();
            }
            answerDetail.praiseList.add(praiseListBean);
            try {
                Integer praiseNum = Integer.valueOf(answerDetail.praisenum) + 1;
                answerDetail.praisenum = String.valueOf(praiseNum);
                showPraises(praiseNum, answerDetail.praiseList);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Restyles the praise button, stores the flag and, when asked, pulses the praise icon.
     */
    @Override
    public void setPraiseState(boolean isPraised, boolean animate) {
        updateState(TYPE_PRAISE, isPraised);
        praised = isPraised;
        if (animate) {
            playScaleAnimation(ivPraise);
        }
    }

    /**
     * Restyles the collect text and stores the flag; the pulse is played on the ivGift view.
     */
    @Override
    public void setCollectState(boolean isCollected, boolean animate) {
        updateState(TYPE_COLLECT, isCollected);
        collected = isCollected;
        if (animate) {
            playScaleAnimation(ivGift);
        }
    }

    /**
     * Applies the on/off look for one of the three TYPE_ controls; praise changes icon, colour and
     * text, collect changes only text, follow changes colour, background and text.
     */
    private void updateState(int type, boolean state) {
        switch (type) {
            case TYPE_PRAISE://点赞
                if (state) {
                    ImageLoader2.loadResId(R.mipmap.icon_fabulous_2, activity, ivPraise);
                    tvPraise.setTextColor(activity.getResources().getColor(R.color.nf_orange));
                    tvPraise.setText("已点赞");
                } else {
                    ImageLoader2.loadResId(R.mipmap.icon_fabulous_1, activity, ivPraise);
                    tvPraise.setTextColor(activity.getResources().getColor(R.color.resume_text9B));
                    tvPraise.setText("点赞");
                }
                break;
            case TYPE_COLLECT://收藏
                if (state) {
                    tvCollection.setText("已收藏");
                } else {
                    tvCollection.setText("收藏");
                }
                break;

            case TYPE_FOLLOW://关注
                if (state) {
                    tvIsLike.setTextColor(activity.getResources().getColor(R.color.black59));
                    tvIsLike.setBackgroundResource(R.drawable.tv_button_normal_selector);
                    tvIsLike.setText("已关注");
                } else {
                    tvIsLike.setTextColor(activity.getResources().getColor(R.color.white));
                    tvIsLike.setBackgroundResource(R.drawable.tv_button_nfcolor_selector);
                    tvIsLike.setText(" 关注 ");
                }
                break;
        }
    }

    /**
     * Scales the view through 1, 1.2, 1.5 and back to 1 on both axes together over 650 ms with an
     * overshoot interpolator, so it ends at its normal size.
     */
    private void playScaleAnimation(View v) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(v, "scaleY", 1f, 1.2f, 1.5f, 1f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(v, "scaleX", 1f, 1.2f, 1.5f, 1f);
        animatorSet.playTogether(scaleY, scaleX);
        animatorSet.setInterpolator(new OvershootInterpolator());
        animatorSet.setDuration(650);
        animatorSet.start();
    }
}
