/*
 * Runs the daily sign-in screen. It signs the user in once per day, shows how many days they
 * signed this month, and lists the sign-in activities they can share. onCreate sets up a
 * see-through status bar and builds the views. It then either calls signIn or, if today is already
 * cached as signed, loads the month's records and the streak directly. signInfos is filled by
 * loadSignTopics and read by the list's click handler, and maxShareCount from loadMaxShareCount
 * limits those clicks. signDayCount, set from the month records, drives the progress animation.
 * Results from ClockScorePresenter come back through the PagingView callbacks and are stored in
 * UserSession.
 */
package com.lanvatia.commlib.signclock.view.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.view.adapter.SignAdapter;
import com.lanvatia.commlib.signclock.contract.PagingContract;
import com.lanvatia.commlib.signclock.presenter.ClockScorePresenter;
import com.lanvatia.commlib.signclock.model.ActivitySignInfo;
import com.lanvatia.commlib.signclock.model.SignChangePhotoEvent;
import com.lanvatia.commlib.signclock.model.SignCountModel;
import com.lanvatia.commlib.user.api.UserApi;
import com.lanvatia.commlib.user.view.fragment.SignPopFragment;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.CacheHelper;
import com.lanvatia.nflib.data.CachedGenericCallback;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.NoScrollListView;
import com.lanvatia.nflib.widget.SpringProgressView;
import com.lanvatia.nflib.widget.WaveView;
import com.lanvatia.nflib.widget.AppBarStateChangeListener;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@Route(path = "/comm/signmain")
public class SignMainActivity extends BaseActivity implements PagingContract.PagingView {
    /**
     * Public and static, so other screens can read the cached streak JSON under the same key.
     */
    public static String signCacheKey = "cacheinfosign";//连续签到信息缓存key
    /**
     * The value stored under this key is the string form of today's date in milliseconds, written
     * by signIn once the server accepts or reports today's sign-in.
     */
    public static String signTimeKey = "signtimekey";//今日签到时间缓存key
    /**
     * Static, so the latest streak from loadContinueSign outlives this activity instance.
     */
    public static int continueCount = 0;//连续签到次数
    /**
     * Static but overwritten by initMonthDays on each onCreate. startCountAnimation reads it as
     * the top of the progress range.
     */
    private static float maxDays = 30;//这个月天数
    private WaveView waveView;
    private SpringProgressView progressView;
    private TextView signDaysText;//本月签到次数
    private TextView monthEndText;//本月底
    private TextView leftHeaderText;
    private TextView rightHeaderText;
    /**
     * Largest absolute app bar offset seen while the bar was idle. It is the divisor for the
     * header fade in initAppBar.
     */
    float maxAppBarOffset;
    AppBarLayout appBar;
    LinearLayout topLayout;
    private TextView scoreText;

    private NoScrollListView photoList;//参加的活动
    private SignAdapter adapter;
    /**
     * Starts at 1, but loadSignDays raises anything below 3 to 3 before the animation runs.
     */
    private int signDayCount = 1;

    List<ActivitySignInfo> signInfos = new ArrayList<>();

    private String areaCode;
    /**
     * Stays 0 until loadMaxShareCount answers, and while it is 0 the daily share limit is not
     * checked.
     */
    private int maxShareCount;// 最大签到活动次数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On KitKat only, the status bar is made translucent with a window flag; Lollipop and
        // later use the transparent status bar colour below instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // Passed on to SignPopFragment when an activity row is tapped.
        areaCode = getIntent().getStringExtra("areaCode");
        setContentView(R.layout.act_sign_main);
        // initViews must run before initMonthDays, because initMonthDays writes into progressView
        // and monthEndText.
        initViews();
        initAppBar();
        initWave();
        initMonthDays();
        // checkTodaySign may start network calls whose callbacks call startCountAnimation, which
        // uses the maxDays value set just above.
        checkTodaySign();
        //加载签到活动
        loadSignTopics();
        loadSignData();
        loadMaxShareCount(); // 加载最大签到活动次数
    }


    /**
     * 判断今天是否已经签到
     */

    private void checkTodaySign() {
        // Today's date is turned into milliseconds and compared as a string with the value signIn
        // cached.
        CalendarDay todayDay = CalendarDay.today();
        String cacheTime = CacheHelper.getCache(signTimeKey);
        long time = todayDay.getDate().getTime();
        // Example: if the cache still holds an earlier day's value, the strings differ and signIn
        // contacts the server. A match only means today was already recorded, so only the month
        // data and streak are reloaded.
        if (!String.valueOf(time).equals(cacheTime)) {//今日未签
            signIn(time);
        } else {//今日已签
            loadSignDays(CalendarDay.today());
            loadContinueSign();
        }

    }

    /**
     * 获取签到连续次数
     */
    private void loadContinueSign() {
        // Reads the user summary. The streak object is cached as raw JSON and its count is copied
        // into the static continueCount.
        UserApi.loadCurrentUserSummary(new CachedStringCallback() {
            @Override
            public void onResponse(int retcode, JSONObject data, String retMsg, int updateKey) {
                if (retcode == 0 && data.containsKey("signContinueJson")) {
                    JSONObject signContinue = data.getJSONObject("signContinueJson");
                    CacheHelper.saveCache(data.getString("signContinueJson"), signCacheKey, -1);
                    if (signContinue.containsKey("signContinueCount")) {
                        continueCount = signContinue.getInteger("signContinueCount");
                    }
                    if (signContinue.containsKey("signContinueScore")) {
                        Integer integer = signContinue.getInteger("signContinueScore");
                        // The score line is only filled when the streak score is positive, so a
                        // zero score leaves the layout's default text.
                        if (integer > 0) scoreText.setText("活跃值+" + integer);

                    }
                }

            }
        });
    }

    private void initViews() {
        this.progressView = (SpringProgressView) findViewById(R.id.spring_progress_view);
        this.monthEndText = (TextView) findViewById(R.id.tv_month_end);
        this.scoreText = (TextView) findViewById(R.id.tv_score);
        this.photoList = (NoScrollListView) findViewById(R.id.list_photo);
        this.topLayout = (LinearLayout) findViewById(R.id.ll_top);

        leftHeaderText = (TextView) findViewById(R.id.txt_header_left);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set here,
        // 5 dp smaller than the drawable's minimum size in each direction.
        Drawable backDrawable = ContextCompat.getDrawable(activity, R.mipmap.ic_white_title_back);
        backDrawable.setBounds(0, 0, backDrawable.getMinimumWidth() - DensityUtil.dp2px(activity, 5)
                , backDrawable.getMinimumHeight() - DensityUtil.dp2px(activity, 5));
        leftHeaderText.setCompoundDrawables(backDrawable, null, null, null);
        rightHeaderText = (TextView) findViewById(R.id.txt_header_right);
        rightHeaderText.setOnClickListener(this);
        leftHeaderText.setOnClickListener(this);
        this.waveView = (WaveView) findViewById(R.id.wave_view);
        this.signDaysText = (TextView) findViewById(R.id.tv_sign_days);

        photoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes signInfos directly, which works because the adapter is built
                // from this same list in loadSignTopics.
                ActivitySignInfo signInfo = signInfos.get(position);
                if (!SignCountModel.canSign(signInfo.topicid)) {
                    ToastUtils2.show("今日本活动签到次数已用完，去其他活动看看吧");
                    return;
                }
                // Example: with maxShareCount 3 and three shares already counted today, 3 >= 3
                // blocks the tap. With maxShareCount still 0, this check is skipped.
                if (maxShareCount > 0 && SignCountModel.getToDayTotalCount() > 0 && SignCountModel.getToDayTotalCount() >= maxShareCount) {
                    ToastUtils2.show("今日分享次数用完，明日再来叭~");
                    return;
                }

                SignPopFragment.newInstance(signInfo.code, signInfo.name, signInfo.topicid, areaCode).show(getSupportFragmentManager(), "cardtag");


            }
        });

    }


    public void loadSignData() {
        // The presenter reports back through onPageLoaded and onPageCount, since this activity is
        // its PagingView.
        ClockScorePresenter presenter = new ClockScorePresenter(SignMainActivity.this);
        presenter.loadAll();
    }

    /***
     * 初始化本月天数
     */
    private void initMonthDays() {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(System.currentTimeMillis());
        // The real length of the current month, for example 28 in a non-leap February and 31 in
        // March.
        int maxDaysTemp = instance.getActualMaximum(Calendar.DAY_OF_MONTH);
        this.maxDays = maxDaysTemp;
        progressView.setMaxCount(maxDays);
        monthEndText.setText(maxDaysTemp + "天");
    }

    private void initWave() {
        // The wave circle starts at radius 110 with white 8-px strokes over a 6400 ms duration;
        // start() begins the ripple right away.
        waveView.setInitialRadius(110);
        waveView.setDuration(6400);
        waveView.setSpeed(900);
        waveView.setStyle(Paint.Style.STROKE);
        waveView.setStokeWidth(8);
        waveView.setColor(ContextCompat.getColor(this, R.color.white));
        waveView.setInterpolator(new LinearOutSlowInInterpolator());
        waveView.start();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.txt_header_right) {
            // The right header text opens the sign-in calendar; the left one closes the screen.
            RouteNavigator.openCalendar("签到记录");

        } else if (i == R.id.txt_header_left) {
            finish();

        }
    }

    /**
     * 启动签到天数动画
     */
    private void startCountAnimation() {
        // The keyframes make the bar fill to the user's count, sweep to the full month, then
        // settle back. Example: with 5 days in a 30-day month it runs 0, 5, 30, 5 over 2000 ms.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, signDayCount, (int) SignMainActivity.maxDays, signDayCount);
        valueAnimator.setDuration(2000);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofInt produces Integer values, so the cast to int is valid.
                int currentCount = (int) animation.getAnimatedValue();
                progressView.setCurrentCount(currentCount);
            }
        });
        valueAnimator.start();
    }

    /**
     * 加载签到数据
     */
    public void loadSignDays(CalendarDay calendarDay) {
        // The code adds one to CalendarDay's month, treating it as zero-based, before sending
        // month and year as strings.
        UserApi.loadMonthYearRecords((calendarDay.getMonth() + 1) + "", calendarDay.getYear() + "", new CachedStringCallback() {
            @Override
            public void onResponse(int retcode, JSONObject data, String retMsg, int updateKey) {
                if (retcode == 0) {
                    if (data.containsKey("list")) {
                        // The number of records in the list is taken as the number of days signed
                        // this month.
                        int size = data.getJSONArray("list").size();
                        // 加载用户签到数据，设置月签到数据
                        signDaysText.setText("(累计签到" + size + "天)~");
                        // The text shows the true count while the animation uses at least 3. For
                        // example, one signed day displays as 1 but the bar animates to 3.
                        signDayCount = size;
                        if (signDayCount <= 3) {
                            signDayCount = 3;
                        }
                        startCountAnimation();
                    }
                }
            }
        });

    }


    private void initAppBar() {
        appBar = (AppBarLayout) findViewById(R.id.app_bar);
        appBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarStateChangeListener.AppBarState state, int i) {
                // The listener's offset is negative or zero as the bar collapses, so its absolute
                // value measures how far it has scrolled.
                float absOffset = Math.abs(i);
                if (state.equals(AppBarStateChangeListener.AppBarState.IDLE)) {
                    // A new or equal maximum returns before dividing. Division therefore only
                    // happens when maxAppBarOffset is larger than absOffset, so it is never zero.
                    if (maxAppBarOffset < absOffset) {
                        maxAppBarOffset = absOffset;
                        return;
                    } else if (maxAppBarOffset == absOffset) {
                        return;
                    }
                    // Example: with a maximum of 300 and a current offset of 150, alpha is (300 -
                    // 150) / 300 = 0.5, so the header is half faded.
                    float alpha = (maxAppBarOffset - absOffset) / maxAppBarOffset;
                    topLayout.setAlpha(alpha);
                }

                if (state.equals(AppBarStateChangeListener.AppBarState.COLLAPSED)) {
                    topLayout.setAlpha(0);
                }
                if (state.equals(AppBarStateChangeListener.AppBarState.EXPANDED)) {
                    topLayout.setAlpha(1);
                }
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker can return no Intent, so the method leaves before reading it.
        if (data == null) {
            return;
        }
        // Only results for request code 1001 with RESULT_OK are treated as picked photos.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            handlePhotoResult(data);
        }
    }

    private void handlePhotoResult(Intent data) {
        List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
        // Only the first selected item is used. Its compressed path is preferred, and the original
        // path is used when that is null or empty.
        if (localMedia != null && localMedia.size() > 0) {
            LocalMedia media = localMedia.get(0);
            String compressPath = media.getCompressPath();
            if (compressPath == null || "".equals(compressPath)) {
                compressPath = localMedia.get(0).getPath();
            }
            // The chosen path is broadcast on the event bus instead of being handled here.
            EventBusUtils.post(new SignChangePhotoEvent(compressPath));
        }
    }

    private void loadSignTopics() {
        // Loads the dictionary entry listing the sign-in activities and maps each result into an
        // ActivitySignInfo row.
        ApiClient.loadCircleByName("huiyuanqiandaohuodong", (StringCallback) new CachedGenericCallback<ZiDian>() {
            @Override
            public void onResult(int retcode, ZiDian data, String retMsg, int updateKey) {
                if (retcode == 0) {
                    // Cleared first so that a second callback, such as a cached reply followed by
                    // a fresh one, replaces the rows instead of doubling them.
                    signInfos.clear();
                    for (ZiDian.ResultBean resultBean : data.result) {
                        String path = "";
                        if (resultBean.icon != null && resultBean.icon.size() > 0) {
                            // Only the first icon is kept, and an entry without icons gets an
                            // empty path.
                            path = resultBean.icon.get(0);
                        }
                        ActivitySignInfo bean = new ActivitySignInfo();
                        bean.name = resultBean.name;
                        bean.code = resultBean.code;
                        bean.icStr = path;
                        // The result's description field carries the topic id used by
                        // SignCountModel and SignPopFragment.
                        bean.topicid = resultBean.description;
                        signInfos.add(bean);
                    }
                    // A new adapter is attached each time, so the list always shows the rebuilt
                    // signInfos.
                    adapter = new SignAdapter(activity, signInfos);
                    photoList.setAdapter(adapter);
                }
            }
        });
    }

    private void loadMaxShareCount() {
        ApiClient.loadCircleByName("qiandaohuodong_zongshu", (StringCallback) new CachedGenericCallback<ZiDian>() {
            @Override
            public void onResult(int retcode, ZiDian data, String retMsg, int updateKey) {
                if (retcode == 0) {
                    // The limit is read from the first result's description, parsed as an integer.
                    ZiDian.ResultBean resultBean = data.result.get(0);
                    maxShareCount = Integer.parseInt(resultBean.description);
                }
            }
        });
    }

    /**
     * 签到
     */
    public void signIn(long date) {
        // The loading dialog covers the whole request and is dismissed first in the callback.
        showLoadingDialog();
        UserApi.loadUserRecordsJson(new CachedStringCallback() {
            @Override
            public void onResponse(int retcode, JSONObject data, String retMsg, int updateKey) {
                try {
                    dismissLoadingDialog();
                    // The month data and streak are reloaded on every reply, whatever the outcome,
                    // so the screen reflects the server's state.
                    loadSignDays(CalendarDay.today());
                    loadContinueSign();
                    if (retcode == 0) {//签到成功
                        // Caching today's value makes later visits today skip the sign-in request
                        // in checkTodaySign.
                        CacheHelper.saveCache("" + date, signTimeKey, -1);
                        ToastUtils2.show("签到成功");
                    } else if ("您今天已经签过到了".equals(retMsg)) {
                        CacheHelper.saveCache("" + date, signTimeKey, -1);
                    } else {
                        // Any other failure closes the screen and shows the server's message.
                        finish();
                        ToastUtils2.show(retMsg);
                    }
                } catch (Exception e) {
                    // An exception in the callback is only printed, so the screen stays open
                    // without a message.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onPageLoaded(int i) {
        // The score and the fans count are kept in UserSession for the sign adapter.
        UserSession.setActiveNumber(i);
    }

    @Override
    public void onPageCount(int i) {
        // The page count reported by the presenter is stored as the fans number in UserSession.
        UserSession.setFansNumber(i);
    }
}
