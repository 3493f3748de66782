/*
 * Shows the signed-in helper's profile page: avatar, name and work unit come from the session and
 * the launching intent, and three record counters are fetched from the server. onCreate reads the
 * leader flag from preferences first, because initViews and loadLeaderInfo both branch on it. It
 * then binds the views, sets up the header and fills the profile once, while onResume reloads the
 * counters each time the screen becomes visible. The header and each clickable view use this
 * activity as their listener. onClick dispatches by view id to the matching navigator screen,
 * mostly the record list with a type string.
 */
package com.lanvatia.poverty.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.PovertyUrls;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.MessageDialog;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.common.PovertyNavigator;
import com.lanvatia.poverty.net.PovertyApi;

/**
 * 我的帮扶-主页
 */
public class PovertyMySelfActivity extends BaseActivity implements View.OnClickListener {

    private HeaderView header;
    private Activity thisActivity;
    private ImageView leaderPhoto;
    private TextView leaderName, leaderName1, leaderDepartment;
    private TextView knowAllText, loveHelpItem; // 了解情况记录条数
    private TextView userSpaceText; // 帮扶记录条数
    private LinearLayout userSpaceLayout, loveHelpLayout;
    private TextView povertyArchive, povertyRecord; // 贫困档案，贫困记录
    private TextView editButton;
    private TextView loveHelp; // 爱心帮扶记录条数
    private LinearLayout putLayout;
    /**
     * Read from the "isleader" preference with default 0. A value of 1 reveals the work-log entry,
     * and 0 makes loadLeaderInfo consider the one-time hint dialog; any other value hides the work
     * log and also skips the hint.
     */
    int isLeader = 0;
    private TextView effect;
    private TextView workLog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_fuping_myself);
        thisActivity = this;
        isLeader = AppPrefs.getInstance().getCreativeInt("isleader", 0);
        initViews();
        initHeader();
        loadLeaderInfo();

    }

    private void initViews() {
        header = (HeaderView) findViewById(R.id.header);
        leaderPhoto = (ImageView) findViewById(R.id.iv_leader_photo);
        leaderName1 = (TextView) findViewById(R.id.tv_leader_name1);
        effect = (TextView) findViewById(R.id.tv_effect);
        editButton = (TextView) findViewById(R.id.tv_edit);
        leaderName = (TextView) findViewById(R.id.tv_leader_name);
        loveHelpItem = (TextView) findViewById(R.id.tv_item_lovehelp);
        leaderDepartment = (TextView) findViewById(R.id.tv_leader_department);
        workLog = (TextView) findViewById(R.id.tv_work_log);
        knowAllText = (TextView) findViewById(R.id.txt_put_knowall);
        // This row opens the "visit" record list, whose count is shown in knowAllText.
        putLayout = (LinearLayout) findViewById(R.id.llayout_put);
        putLayout.setOnClickListener(this);
        if (isLeader == 1) {
            workLog.setVisibility(View.VISIBLE);
            // The listener is attached only when the entry is visible, so non-leaders have no
            // work-log route.
            workLog.setOnClickListener(this);
        } else {
            workLog.setVisibility(View.GONE);
        }

        // The achievements entry appears only when the build channel is exactly "android_xiangxi".
        if (BaseApplication.appChannel.equals("android_xiangxi")) {
            effect.setVisibility(View.VISIBLE);
        } else {
            effect.setVisibility(View.GONE);
        }


        userSpaceText = (TextView) findViewById(R.id.txt_user_space);
        userSpaceLayout = (LinearLayout) findViewById(R.id.llayout_user_space);
        povertyArchive = (TextView) findViewById(R.id.tv_poverty_archive);
        povertyRecord = (TextView) findViewById(R.id.tv_poverty_record);
        loveHelp = (TextView) findViewById(R.id.tv_lovehelp);
        loveHelpLayout = (LinearLayout) findViewById(R.id.ll_lovehelp);

        userSpaceLayout.setOnClickListener(this);
        // Both this item and loveHelpLayout open the same "helpDemand" record list in onClick.
        loveHelpItem.setOnClickListener(this);
        effect.setOnClickListener(this);
        povertyArchive.setOnClickListener(this);
        povertyRecord.setOnClickListener(this);
        editButton.setOnClickListener(this);
        loveHelpLayout.setOnClickListener(this);
    }

    private void initHeader() {
        header.setTitle("我的帮扶");
        header.setLeftIcon(R.mipmap.title_back);
        // The back icon reaches onClick as txt_header_left, which finishes the activity.
        header.setAllClickListeners(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counters are reloaded here rather than in onCreate, so returning from a record list or
        // the edit screen shows current numbers.
        loadStatistics();
    }

    private void loadLeaderInfo() {
        // A null or empty avatar URL falls back to the bundled default face image.
        if (UserSession.getHeadImg() != null && !UserSession.getHeadImg().equals("")) {
            ImageLoader2.loadAvatar(thisActivity, UserSession.getHeadImg(), leaderPhoto);
        } else {
            leaderPhoto.setImageResource(R.mipmap.default_face_man);
        }
        // leaderName1 is always hidden, and the name from the "name" extra goes into leaderName
        // instead.
        leaderName1.setVisibility(View.GONE);
        leaderName.setText(getIntent().getStringExtra("name"));
        String workname = getIntent().getStringExtra("workname");
        // Only an empty string is replaced by the placeholder text. A null extra is passed to
        // setText unchanged.
        if (TextUtils.equals("", workname)) {
            workname = "暂无信息";
        }
        leaderDepartment.setText(workname);
        if (isLeader == 0) {
            // The "firsthintganbu" flag is written before the dialog is shown. A non-leader
            // therefore sees the work hint only once per stored preferences, even if they leave
            // without pressing confirm.
            int rt = AppPrefs.getInstance().getCreativeInt("firsthintganbu", 0);
            if (rt == 0) {
                AppPrefs.getInstance().setCreativeInt("firsthintganbu", 1);
                MessageDialog dialog = new MessageDialog(thisActivity, MessageDialog.STYLE_NF1);
                // The confirm handler adds no action of its own.
                dialog.setYesButton("确认", new MessageDialog.YesClickListener() {
                    @Override
                    public void onYesClick() {

                    }
                });
                dialog.setMessage(getString(R.string.workhint));
                dialog.show();
            }
        }

    }

    private void loadStatistics() {
        // The query uses the session's mobile number. Only what == 0 is handled, so any other
        // response leaves the counters showing their previous text.
        PovertyApi.fetchPovertyStatistics(UserSession.getMobile(), new CachedStringCallback() {
            @Override
            public void onResponse(int what, JSONObject jsonObject, String msg, int errorCode) {
                if (what == 0) {
                    // All three reads share one try block, so an exception in an earlier field
                    // leaves the later counters unchanged. For example, a failure at recordCount
                    // skips both demandCount and helploggerCount.
                    try {
                        //了解情况记录条数
                        String knowNum = jsonObject.getString("recordCount");
                        if (!CommonUtils.isEmptyValue(knowNum) || !knowNum.equals("0")) {
                            knowAllText.setText(knowNum);
                        }
                        //爱心帮扶记录条数
                        String helpDemandCount = jsonObject.getString("demandCount");
                        if (!CommonUtils.isEmptyValue(helpDemandCount) || !helpDemandCount.equals("0")) {
                            loveHelp.setText(helpDemandCount);
                        }
                        //帮扶记录条数
                        String helpCount = jsonObject.getString("helploggerCount");
                        if (!CommonUtils.isEmptyValue(helpCount) || !helpCount.equals("0")) {
                            userSpaceText.setText(helpCount);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Record list types passed on are: "help" for help records, "visit" for situation records,
        // "helpDemand" from either love-help view, "workRecord" for the leader work log, and a
        // single space for the poverty record entry.
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.tv_edit) {
            PovertyNavigator.openVerify(thisActivity);
        } else if (id == R.id.tv_poverty_archive) {
            PovertyNavigator.openPoorListMy(thisActivity);
        } else if (id == R.id.llayout_user_space) {
            PovertyNavigator.openPovertyMyRecord(thisActivity, "help");
        } else if (id == R.id.llayout_put) {
            PovertyNavigator.openPovertyMyRecord(thisActivity, "visit");
        } else if (id == R.id.ll_lovehelp) {
            PovertyNavigator.openPovertyMyRecord(thisActivity, "helpDemand");
        } else if (id == R.id.tv_item_lovehelp) {
            PovertyNavigator.openPovertyMyRecord(thisActivity, "helpDemand");
        } else if (id == R.id.tv_poverty_record) {
            PovertyNavigator.openPovertyMyRecord(thisActivity, " ");
        } else if (id == R.id.tv_effect) {
            // The achievement page URL is built from the user id and the default city code, then
            // opened in the common module under the title 扶贫成效.
            PovertyNavigator.notifyCommonModule(thisActivity, PovertyUrls.getAchievementResultsUrl(UserSession.getUserId(), UserSession.DEFAULT_CITY_CODE), "扶贫成效");
        } else if (id == R.id.tv_work_log) {
            PovertyNavigator.openPovertyMyRecord(thisActivity, "workRecord");
        }

    }
}
