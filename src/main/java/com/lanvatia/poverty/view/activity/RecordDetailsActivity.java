/*
 * Shows one poverty-relief record, chosen by the "id" intent extra, with its praises and remarks,
 * and lets the user like, comment, reply, share and edit it. Each onResume builds a new
 * RecordDetailsPresenter and sends four requests keyed by recordId. The presenter answers through
 * the RecordContract.View2 callbacks below, which fill the views and keep recordBean, praiseBean
 * and remarkList as the page's shared state. Likes are debounced: a tap flips the local liked flag
 * and the icon at once, and a delayed runnable later sends only the final state. New remarks and
 * replies are posted through CommentPopupWindow, then added to the local list and shown again
 * without a reload.
 */
package com.lanvatia.poverty.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.base.ActivityLauncher;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.ApiUrls;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AnimUtils;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.view.adapter.PraiseHeadAdapter;
import com.lanvatia.nflib.widget.CommentMenu;
import com.lanvatia.nflib.widget.CommentPopupWindow;
import com.lanvatia.nflib.widget.DeleteDialogFragment;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NineGridLayout;
import com.lanvatia.nflib.widget.NoScrollListView;
import com.lanvatia.nflib.widget.NoScrollTextView;
import com.lanvatia.nflib.widget.ShareDialog;
import com.lanvatia.nflib.widget.TwoMenuPopup;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.common.PovertyNavigator;
import com.lanvatia.poverty.contract.RecordContract;
import com.lanvatia.poverty.model.PovertyRecordInfo;
import com.lanvatia.commlib.question.model.PraiseBean;
import com.lanvatia.poverty.model.RemarkListBean;
import com.lanvatia.poverty.net.PovertyApi;
import com.lanvatia.poverty.presenter.RecordDetailsPresenter;
import com.lanvatia.poverty.view.adapter.RemarkAdapter;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 扶贫记录详情页
 */
@Route(path = "/poverty/recorddetail")
public class RecordDetailsActivity extends BaseActivity implements View.OnClickListener, RecordContract.View2 {

    //页面控件
    private HeaderView headerView;
    private ImageView leaderPhoto;
    private TextView leaderName;
    private TextView leaderDepartment;
    private ImageView phoneIcon;
    private TextView addressText;
    private LinearLayout addressLayout;
    private TextView labelText;
    private NoScrollTextView contentText;
    private ImageView singleImage;
    private NineGridLayout nineGridLayout;
    private TextView siteText;
    private TextView timeText;
    private TextView praiseNumText;
    private RecyclerView praiseImageList;
    private LinearLayout praisePhotoLayout;
    private TextView commentCountText;
    private NoScrollListView commentListView;
    private LinearLayout commentLayout;
    private ImageView fabulousIcon;
    private TextView fabulousText;
    private LinearLayout fabulousLayout;
    private LinearLayout shareLayout;
    private LinearLayout bottomLayout;
    private Button toCommentButton;
    private ScrollView scrollView;

    private String recordType;

    /**
     * Set in onCreate before findViews, because findViews builds the avatar row's layout manager
     * with it.
     */
    Activity activity;
    RecordDetailsPresenter presenter;

    /**
     * Filled by showRecord; the edit, share and like handlers read its fields, so they rely on a
     * record having been shown.
     */
    PovertyRecordInfo.ListBean recordBean;
    /**
     * The praise data on screen; addPraise and removeMyPraise change it in place and then render
     * it again through showPraises.
     */
    PraiseBean praiseBean;
    /**
     * Shared by the remark item click handler and both comment send callbacks, which add new
     * remarks to it.
     */
    RemarkListBean remarkList;

    /**
     * Read from the "id" extra; it keys every presenter request, the delete call, the share URL
     * and the list screens opened from here.
     */
    private String recordId;
    RemarkAdapter remarkAdapter;
    DeleteDialogFragment deleteDialog;

    /**
     * Local like state: updateLikeState sets it from the presenter, a tap flips it, and
     * likeRunnable reads it when it fires.
     */
    boolean liked = false;

    /**
     * Sends only the state left after the taps stop. For example, three taps within two seconds go
     * false, true, false, true; each tap cancels the pending run, so one addPraise goes out two
     * seconds after the last tap. Two taps end where they began and still send cancelPraise.
     */
    Runnable likeRunnable = new Runnable() {
        @Override
        public void run() {
            // Nothing is sent when the shown record has no id.
            if (!CommonUtils.isEmptyValue(recordBean.id)) {
                if (liked) {
                    presenter.addPraise(recordBean.id);
                } else {
                    presenter.cancelPraise(recordBean.id);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_recorde_details);
        activity = this;
        // Views are looked up before setListeners attaches click handlers to them; initHeader
        // sends the header's clicks to the same onClick.
        findViews();
        setListeners();
        readIntent();
        initHeader();
    }

    private void initHeader() {
        headerView = (HeaderView) findViewById(R.id.head_view);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("详情");
        headerView.setAllClickListeners(this);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, e.g. after the editor or the remark list closes,
        // so the page shows changes made there.
        loadData();
    }

    private void readIntent() {
        recordType = getIntent().getStringExtra("type");
        recordId = getIntent().getStringExtra("id");
    }

    /**
     * 加载数据
     */
    public void loadData() {
        // A new presenter replaces the previous one on each load.
        presenter = new RecordDetailsPresenter(this, activity);
        // Four separate requests; each result comes back through its own View2 callback, which
        // fills its part of the page.
        presenter.loadRecordDetail(recordId);
        presenter.checkPraiseState(recordId);
        presenter.loadPraises(recordId);
        presenter.loadRemarks(recordId);
    }

    /**
     * 设置弹出层
     */
    private void showMenu(String text1, String text2) {
        // Two-item popup: the first item opens the editor, the second asks to confirm a delete.
        final TwoMenuPopup menu = new TwoMenuPopup(activity, text1, text2, R.mipmap.put_vote_icon, R.mipmap.vote_record_icon);
        menu.setOnMenuClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.txt_menu1) {
                    if (!CommonUtils.isEmptyValue(recordId)) {
                        // Records with infotype "5" open the work-log editor; all other types open
                        // the record-log editor with an empty third argument.
                        if ("5".equals(recordBean.infotype)) {
                            PovertyNavigator.openWorkLogPut(activity, recordBean.id);
                        } else {
                            PovertyNavigator.openRecordLogPut(activity, recordBean.id, "");
                        }
                    }
                } else if (id == R.id.txt_menu2) {
                    deleteDialog = DeleteDialogFragment.newInstance("确认删除？");
                    deleteDialog.show(getSupportFragmentManager(), "deletefragment");
                    deleteDialog.setOnDeleteClickListener(new DeleteDialogFragment.OnDeleteClickListener() {
                        @Override
                        public void onConfirm(View view) {
                            // Deletes by recordId; on success it sets the preference flag "isPut"
                            // to true and closes this page.
                            PovertyApi.cancelPovertyRecord(recordId, new CachedStringCallback() {
                                @Override
                                public void onResponse(int errorNo, JSONObject jsonObject, String errorMessage, int from) {
                                    if (errorNo == 0) {
                                        AppPrefs.getInstance().setCreativeBoolean("isPut", true);
                                        finish();
                                    }
                                }

                            });
                        }

                        @Override
                        public void onCancel(View view) {
                            deleteDialog.dismiss();
                        }
                    });
                }
                // Runs after either item, so the popup always closes once an item is tapped.
                menu.dismiss();
            }
        });
        // The popup is anchored to the header at the top of the window.
        menu.showAtLocation(headerView, Gravity.TOP, 0, 0);
    }

    @Override
    public void showRecord(PovertyRecordInfo.ListBean bean) {
        if (bean != null) {
            recordBean = bean;
        }
        // The edit text appears only when the logged-in user's mobile equals the record's
        // helpmobile; tapping it is handled by the header-right branch of onClick.
        if (!CommonUtils.isEmptyValue(bean.helpmobile)) {
            if (UserSession.getMobile().equals(bean.helpmobile)) {
                headerView.setRightSecondText("编辑");
            }
        }
        // The content and bottom bar are made visible only once a record arrives.
        scrollView.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        phoneIcon.setVisibility(View.VISIBLE);
//头像照片
        if (bean.headimg != null && bean.headimg.length() > 0) {
            ImageLoader2.loadUrl(bean.headimg, activity, leaderPhoto);
        } else {
            ImageLoader2.loadResIdWithHolder(R.mipmap.default_face_man, activity, leaderPhoto);
        }
//村干部名称
        if (CommonUtils.isEmptyValue(bean.cadrename)) {
            leaderName.setText(getText(R.string.noganbuname));
        } else {
            leaderName.setText(bean.cadrename);
        }
//村干部部门或者职位
        if (CommonUtils.isEmptyValue(bean.orgname)) {
            leaderDepartment.setText(getText(R.string.noorgname));
        } else {
            leaderDepartment.setText(bean.orgname);
        }
        // Captured so the dial listener uses the record shown now.
        final PovertyRecordInfo.ListBean finalBean = bean;
        phoneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.dialPhone(activity, finalBean.helpmobile);
            }
        });
        //记录时间
        timeText.setText(DateUtils.formatTime(Long.parseLong(bean.addtime)));

//判断地址是否为空
        if (bean.address == null || bean.address.length() < 2) {
            siteText.setText("");
            addressText.setText("");
        } else {
            // For infotype "5" the address gets the 驻村地点 prefix; otherwise, if a name is present,
            // it shows 贫困户 plus the name, and adds a 所在村 line when regionName is set, e.g. name
            // "A" and region "B" give "贫困户: A\n所在村: B".
            if (bean.infotype.equals("5")) {
                addressText.setText("驻村地点: " + bean.address);
                addressText.setVisibility(View.VISIBLE);
                addressLayout.setVisibility(View.VISIBLE);
            } else if (!CommonUtils.isEmptyValue(bean.name)) {
                addressText.setText("贫困户: " + bean.name);
                if (!CommonUtils.isEmptyValue(bean.regionName)) {
                    addressText.setText("贫困户: " + bean.name + "\n所在村: " + bean.regionName);
                }
                addressText.setVisibility(View.VISIBLE);
                addressLayout.setVisibility(View.VISIBLE);
            }
//记录地点
            if (bean.infotype.equals("4")) {
                siteText.setVisibility(View.VISIBLE);
                siteText.setText(bean.address);
            } else {
                siteText.setVisibility(View.GONE);
            }
        }
//标签
        headerView.setTitle(bean.infotypename);
        // The label is hidden when the type name is empty or the infotype is "5".
        if (CommonUtils.isEmptyValue(bean.infotypename) || "5".equals(bean.infotype)) {
            labelText.setVisibility(View.GONE);
            labelText.setText("");
        } else {
            labelText.setText(bean.infotypename);
            labelText.setVisibility(View.VISIBLE);
        }
        /*判断字段显示*/
        if ("5".equals(bean.infotype)) {
            contentText.setText(bean.content);
        } else {
            // For types other than "5", the content is prefixed with the string CommonUtils.indent
            // builds from the type name.
            String strB = "";
            strB = CommonUtils.indent(bean.infotypename);
            String str = strB + bean.content;
            contentText.setText(str);
        }

        // No attachments hide both image views; more than one fills the nine-grid; exactly one
        // uses the single image view.
        if (bean.attachid == null || bean.attachid.size() <= 0) {
            nineGridLayout.setVisibility(View.GONE);
            singleImage.setVisibility(View.GONE);
        } else {
            if (bean.attachid.size() > 1) {
                singleImage.setVisibility(View.GONE);
                nineGridLayout.setVisibility(View.VISIBLE);
                NineGridLayout.ImageAdapter adapter = new NineGridLayout.ImageAdapter(activity, bean.attachid);
                nineGridLayout.setAdapter(adapter);
                nineGridLayout.setOnItemClickListerner(new NineGridLayout.ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The cast needs attachid to be an ArrayList at run time; otherwise it
                        // throws ClassCastException. The gallery opens at the tapped position.
                        RouteNavigator.openImageGallery(position, (ArrayList<String>) bean.attachid);
                    }
                });
            } else {
                singleImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RouteNavigator.openSingleImage(bean.attachid.get(0));
                    }
                });
                singleImage.setVisibility(View.VISIBLE);
                nineGridLayout.setVisibility(View.GONE);
                String url = bean.attachid.get(0);
                // The single image is loaded as a 600 thumbnail; a tap opens the full URL through
                // openSingleImage.
                ImageLoader2.loadThumb600(activity, url, singleImage);
            }
        }
    }

    @Override
    public void updateLikeState(boolean liked, boolean userAction) {
        // Only taps (userAction true from onClick) play the pulse; results from the presenter just
        // set the icon.
        if (userAction) {
            AnimUtils.pulse(fabulousIcon);
        }
        // Stored so a later tap, and likeRunnable, start from the state the presenter reported.
        this.liked = liked;
        if (liked) {
            ImageLoader2.loadResId(R.mipmap.icon_fabulous_2, activity, fabulousIcon);
            fabulousText.setTextColor(activity.getResources().getColor(R.color.nf_orange));
            fabulousText.setText("已点赞");
        } else {
            ImageLoader2.loadResId(R.mipmap.icon_fabulous_1, activity, fabulousIcon);
            fabulousText.setTextColor(activity.getResources().getColor(R.color.resume_text9B));
            fabulousText.setText("点赞");
        }
    }

    @Override
    public void showRemarks(RemarkListBean bean) {
        // Stored even when empty, so a later comment can be added to it.
        this.remarkList = bean;
        // With no remarks, the list is hidden, the count reads zero and the click handler is not
        // attached.
        if (bean == null || bean.list == null || bean.list.size() == 0) {
            commentListView.setVisibility(View.GONE);
            commentCountText.setText("最新评论(0)");
            return;
        }
        commentListView.setVisibility(View.VISIBLE);
        // A new adapter is built on each call, so showing the list again after a local change
        // rebuilds it.
        remarkAdapter = new RemarkAdapter(activity, remarkList.list);
        commentListView.setAdapter(remarkAdapter);
        commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the field at click time, so it sees remarks added or removed after this
                // handler was set.
                if (remarkList == null || remarkList.list == null) return;
                RemarkListBean.Remark item = remarkList.list.get(position);
                // Tapping your own remark opens a menu with delete; tapping anyone else's opens
                // the reply dialog for that remark.
                if (UserSession.getUserId().equals(item.userid)) {
                    final CommentMenu menu = new CommentMenu(activity, true, false, true);

                    menu.setContent(item.content);
                    menu.setMenuCallback(new CommentMenu.MenuCallback() {
                        @Override
                        public void onDelete() {
                            if (!CommonUtils.isEmptyValue(UserSession.getUserId())) {
                                // Deletes by the remark's id; on success it shows a toast,
                                // otherwise the server's errorMessage.
                                PovertyApi.deletePovertyRemark(item.id, new CachedStringCallback() {
                                    @Override
                                    public void onResponse(int errorNo, JSONObject jsonObject, String errorMessage, int from) {
                                        if (errorNo == 0) {
                                            ToastUtils2.show("删除成功");
                                        } else {
                                            ToastUtils2.show(errorMessage);
                                        }
                                        menu.dismiss();
                                        try {
                                            remarkList.list.remove(item);
                                            remarkAdapter.notifyDataSetChanged();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                    }
                                });
                            }
                        }
                    });
                    menu.show();
                    menu.setCanceledOnTouchOutside(true);
                } else {
                    // Passing the remark's id makes showCommentDialog send a type "2" reply aimed
                    // at that user.
                    showCommentDialog("回复" + item.usernick + ":", item.id, item.usernick, item.userid);

                }
            }
        });

        // The count text changes only for a nonzero total. Above ten, the view-more button
        // appears, e.g. total 12 gives "查看更多(12条)评论".
        if (remarkList.total != 0) {
            commentCountText.setText("最新评论(" + remarkList.total + ")");
            if (remarkList.total > 10) {
                toCommentButton.setVisibility(View.VISIBLE);
                toCommentButton.setText("查看更多(" + remarkList.total + "条)评论");
            }
        }
    }

    @Override
    public void addPraise(PraiseBean.ListBean item) {
        // A null item resets to a fresh PraiseBean with total 1 and an empty list, so showPraises
        // hides the avatars.
        if (item == null) {
            praiseBean = new PraiseBean();
            if (praiseBean.list == null) {
                praiseBean.list = new ArrayList<>();
            }
            praiseBean.total = 1l;
        } else {
            if (praiseBean.list == null) {
                praiseBean.list = new ArrayList<>();
            }
            // The new praise goes at the end; a null or zero total becomes 1, otherwise it grows
            // by one, e.g. 3 becomes 4.
            praiseBean.list.add(item);
            if (praiseBean.total == null || praiseBean.total == 0) {
                praiseBean.total = 1l;
            } else {
                praiseBean.total++;
            }
        }
        showPraises(praiseBean);
    }

    @Override
    public void removeMyPraise() {
        // Does nothing when no praises are shown.
        if (praiseBean == null || praiseBean.list == null || praiseBean.list.size() == 0) {
            return;
        }
        // The total drops by one but never below zero; a null total becomes 0.
        if (praiseBean.total == null || praiseBean.total == 0) {
            praiseBean.total = 0l;
        } else {
            praiseBean.total--;
        }
        // Walks backwards so removing index i does not shift the entries still to visit; e.g. size
        // 3 visits 2, 1, 0. It removes every entry with the current user's id.
        for (int i = praiseBean.list.size() - 1; i >= 0; i--) {
            PraiseBean.ListBean item = praiseBean.list.get(i);
            if (UserSession.getUserId().equals(item.userid)) {
                praiseBean.list.remove(i);
            }
        }
        showPraises(praiseBean);
    }

    @Override
    public void showPraises(PraiseBean bean) {
        // Stored before the empty check, so addPraise and removeMyPraise work on what was last
        // shown.
        this.praiseBean = bean;
        if (bean == null || bean.list == null || bean.list.size() == 0) {
            praiseNumText.setText("");
            // INVISIBLE, not GONE, so the avatar row keeps its space when empty.
            praiseImageList.setVisibility(View.INVISIBLE);
            return;
        }
        praiseImageList.setVisibility(View.VISIBLE);
        // The count text is cleared in every branch shown, so no number is displayed.
        if (bean.total != null && bean.total >= 0) {
            praiseNumText.setText("");
        }
        // One entry per praise, with "" for a missing avatar, so the positions match bean.list.
        List<String> headimgs = new ArrayList<>();
        for (PraiseBean.ListBean item : bean.list) {
            if (CommonUtils.isEmptyValue(item.useravatar)) {
                headimgs.add("");
            } else {
                headimgs.add(item.useravatar);
            }
        }
        PraiseHeadAdapter adapter = new PraiseHeadAdapter(activity, headimgs);
        praiseImageList.setAdapter(adapter);
    }

    /**
     * 绑定控件
     */
    private void findViews() {
        leaderPhoto = findViewById(R.id.iv_leader_photo);
        scrollView = findViewById(R.id.scroll_view);
        leaderName = findViewById(R.id.tv_leader_name);
        leaderDepartment = findViewById(R.id.tv_leader_department);
        phoneIcon = findViewById(R.id.iv_phone);
        addressText = findViewById(R.id.tv_address);
        addressLayout = findViewById(R.id.ll_address);
        labelText = findViewById(R.id.tv_lable);
        contentText = findViewById(R.id.tv_content);
        singleImage = findViewById(R.id.iv_single);
        nineGridLayout = findViewById(R.id.nineGrid_layout);
        siteText = findViewById(R.id.tv_site);
        timeText = findViewById(R.id.tv_time);
        praiseNumText = findViewById(R.id.text_praisenum);
        praiseImageList = findViewById(R.id.rv_praise_image);
        praisePhotoLayout = findViewById(R.id.ll_praise_photo);
        commentCountText = findViewById(R.id.tv_comment_number);
        commentListView = findViewById(R.id.list_view_comment);
        commentLayout = findViewById(R.id.ll_comment);
        fabulousIcon = findViewById(R.id.iv_fabulous);
        fabulousText = findViewById(R.id.tv_fabulous);
        fabulousLayout = findViewById(R.id.ll_fabulous);
        shareLayout = findViewById(R.id.ll_share);
        bottomLayout = findViewById(R.id.ll_item_bottom);
        toCommentButton = findViewById(R.id.btn_toComment);

        // A horizontal layout manager makes the praise avatars one row.
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        praiseImageList.setLayoutManager(layoutManager);
    }

    /**
     * 设置监听
     */
    private void setListeners() {
        // Header clicks are attached separately in initHeader.
        commentLayout.setOnClickListener(this);
        praisePhotoLayout.setOnClickListener(this);
        toCommentButton.setOnClickListener(this);
        fabulousLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_comment) {
            // Commenting needs a login; otherwise the login screen opens and nothing else happens.
            if (!UserSession.isLoggedIn()) {
                RouteNavigator.openLogin();
                return;
            }
            // Empty id, nickname and user id make showCommentDialog send a top-level type "1"
            // remark.
            showCommentDialog("请输入评论", "", "", "");
        } else if (id == R.id.txt_header_right) {
            // Same editor choice as the popup menu: infotype "5" opens the work-log editor.
            if (!CommonUtils.isEmptyValue(recordId)) {
                if ("5".equals(recordBean.infotype)) {
                    PovertyNavigator.openWorkLogPut(activity, recordBean.id);
                } else {
                    PovertyNavigator.openRecordLogPut(activity, recordBean.id, "");
                }
            }
        } else if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.btn_toComment) {
            PovertyNavigator.openRemarkListPovertyRecord(activity, recordId);
        } else if (id == R.id.ll_share) {
            // The share link is built from recordId. The image is the first attachment, or "" when
            // there is none, and the title is the cadre name plus 的 plus the type name.
            String url = ApiUrls.PovertyUrls.getRecordShareUrl(recordId);
            String imgUrl = "";
            if (recordBean != null && recordBean.attachid != null && recordBean.attachid.size() > 0) {
                imgUrl = recordBean.attachid.get(0);
            }
            ShareDialog dialog = new ShareDialog(activity, imgUrl, url, recordBean.cadrename + "的" + recordBean.infotypename, recordBean.content);
            dialog.show();
        } else if (id == R.id.ll_praise_photo) {
            PovertyNavigator.openPraiseListRecord(activity, recordId);
        } else if (id == R.id.ll_fabulous) {
            // Liking needs a login, checked before any state changes.
            if (!UserSession.isLoggedIn()) {
                RouteNavigator.openLogin();
                return;
            }
            // The icon changes at once; the request waits two seconds after the last tap, since
            // removeCallbacks drops any run still pending.
            liked = !liked;
            updateLikeState(liked, true);
            handler.removeCallbacks(likeRunnable);
            handler.postDelayed(likeRunnable, 2000);
        }
    }

    /**
     * Created while the activity is built on the main thread, so likeRunnable runs on the UI
     * thread.
     */
    Handler handler = new Handler();

    /**
     * 评论对话框
     */
    private void showCommentDialog(String hint, String id, String nickname, String userId) {
        /*显示当前输入评论对话框*/
        CommentPopupWindow popup = new CommentPopupWindow(activity);
        // The hint is either the plain prompt or "回复nick:" for a reply.
        popup.setHint(hint);
        popup.setListener(new CommentPopupWindow.OnCommentSendListener() {

            @Override
            public void onSend(String comment) {
                // The loading dialog stays up until the response callback dismisses it.
                showLoadingDialog();
                if (CommonUtils.isEmptyValue(id)) {
                    PovertyApi.submitPovertyRemark(comment, "1", recordId, "", (StringCallback) new CachedStringCallback() {
                        @Override
                        public void onResponse(int errorNo, JSONObject jsonObject, String errorMessage, int from) {
                            dismissLoadingDialog();
                            popup.dismiss();
                            if (errorNo == 0) {
                                try {
                                    // The new remark's id comes from the response's "remark"
                                    // object; if it is missing, the exception is caught and no
                                    // local remark is added.
                                    String remarkId = "" + jsonObject.getJSONObject("remark").get("id");

                                    RemarkListBean.Remark remark = new RemarkListBean.Remark();
                                    // addtime is kept in seconds, e.g. 12,345 ms becomes 12.
                                    remark.addtime = System.currentTimeMillis() / 1000l;
                                    remark.content = comment;
                                    remark.id = remarkId;
                                    remark.usernick = UserSession.getNickname();
                                    remark.useravatar = UserSession.getHeadImg();
                                    remark.userid = UserSession.getUserId();
                                    // A new RemarkListBean is made when no remarks were loaded yet
                                    // or no adapter exists.
                                    if (remarkAdapter == null || remarkList == null) {
                                        remarkList = new RemarkListBean();
                                    }
                                    // Added at index 0 so the newest remark shows first; the total
                                    // grows and showRemarks rebuilds the list.
                                    remarkList.list.add(0, remark);
                                    remarkList.total++;
                                    showRemarks(remarkList);
                                    hideSoftInput();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ToastUtils2.show(errorMessage);
                            }
                        }
                    });
                } else {
                    // Reply path: type "2", with the tapped remark's id as the parent.
                    PovertyApi.submitPovertyRemark(comment, "2", recordId, id, (StringCallback) new CachedStringCallback() {
                        @Override
                        public void onResponse(int errorNo, JSONObject jsonObject, String errorMessage, int from) {
                            dismissLoadingDialog();
                            popup.dismiss();
                            if (errorNo == 0) {
                                try {
                                    String remarkId = "" + jsonObject.getJSONObject("remark").get("id");

                                    RemarkListBean.Remark remark = new RemarkListBean.Remark();
                                    remark.addtime = System.currentTimeMillis() / 1000l;
                                    remark.content = comment;
                                    remark.id = remarkId;
                                    remark.usernick = UserSession.getNickname();
                                    remark.useravatar = UserSession.getHeadImg();
                                    remark.userid = UserSession.getUserId();
                                    // The reply stores the nickname and user id of the user it
                                    // answers in userB.
                                    RemarkListBean.UserB userB = new RemarkListBean.UserB();
                                    userB.usernick = nickname;
                                    userB.userid = userId;
                                    remark.userB = userB;
                                    if (remarkAdapter == null || remarkList == null) {
                                        remarkList = new RemarkListBean();
                                    }
                                    remarkList.list.add(0, remark);
                                    // Same local update as a top-level remark: insert first, add
                                    // one to the total, render again.
                                    remarkList.total++;
                                    showRemarks(remarkList);
                                    hideSoftInput();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ToastUtils2.show(errorMessage);
                            }
                        }
                    });
                }

            }
        });
        // A freshly inflated village_pop view is the anchor passed to showAt.
        View view = LayoutInflater.from(activity).inflate(R.layout.village_pop, null);
        popup.showAt(view);
    }

}
