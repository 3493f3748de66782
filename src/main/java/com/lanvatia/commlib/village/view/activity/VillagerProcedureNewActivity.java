/*
 * Shows the village or community governance screen. It has a header, four organisation cards that
 * each show one office holder, a four-tab pager of issue and announcement lists, and a floating
 * menu for posting an issue. onCreate inflates the layout and calls initViews, which sets up the
 * header, pager, cards and menu in that order. loadRoleInfo sends one asynchronous request per
 * card and stores the matched member's user id as that card's tag, which onClick later reads to
 * open the member's page. Card labels switch between village and community wording according to
 * UserSession.isVillage().
 */
package com.lanvatia.commlib.village.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.clans.fab.FloatingActionMenu;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.village.view.fragment.CmsSetingActivity;
import com.lanvatia.commlib.village.view.fragment.IssueListsFragment;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoaderUtils;
import com.lanvatia.nflib.view.adapter.FragmentPageAdapter;
import com.lanvatia.nflib.widget.HeaderView;

import java.util.ArrayList;
import java.util.List;

public class VillagerProcedureNewActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Kept so the anonymous response callbacks in loadRoleInfo can hand this activity to the image
     * loader as its context.
     */
    private Activity hostActivity;
    private HeaderView headerView;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private ImageView imgDzbPhoto;          // 党支部组织头像
    private ImageView imgWyhPhoto;         // 村委会头像
    private ImageView imgYshPhoto;         // 议事会头像
    private ImageView imgJdPhoto;         // 督职委头像

    private TextView tvDangzhibu;
    private TextView tvWeiyuanhui;
    private TextView tvYishihui;
    private TextView tvJiandu;

    private TextView tvDzbName;          // 党支部组织姓名
    private TextView tvWyhName;         //  村委会姓名
    private TextView tvYshName;         //  议事会姓名
    private TextView tvJdName;         //  督职委姓名

    private LinearLayout llJd;        // 监委会：组织设置主任名片
    private LinearLayout llDzb;       // 党支部组织：组织设置书记名片
    private LinearLayout llYsh;       // 议事会：组织设置召集人名片
    private  LinearLayout llWyh;       // 村委会：组织设置主任名片

    private FragmentPageAdapter pagerAdapter;
    private DisplayMetrics displayMetrics;

    FloatingActionMenu floatingMenu;
    /**
     * When true, scrolling the pager shows the floating menu only while the first tab (issue
     * collection) is in view. It starts false, so the menu stays visible on every tab.
     */
    private boolean menuAutoHide = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById call there reads
        // from it.
        setContentView(R.layout.villager_procedure_activity_new);
        hostActivity = this;
        displayMetrics = getResources().getDisplayMetrics();
        initViews();
    }

    private void initViews() {
        initHeader();

        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        // tabLayout is looked up before initViewPager because that method links it to the pager
        // with setupWithViewPager.
        initViewPager();

        imgDzbPhoto = (ImageView) findViewById(R.id.img_dzb_photo);
        imgWyhPhoto = (ImageView) findViewById(R.id.img_wyh_photo);
        imgYshPhoto = (ImageView) findViewById(R.id.img_ysh_photo);
        imgJdPhoto = (ImageView) findViewById(R.id.img_jd_photo);

        llJd = (LinearLayout)findViewById(R.id.ll_jd);
        llDzb = (LinearLayout)findViewById(R.id.ll_dzb);
        llYsh = (LinearLayout)findViewById(R.id.ll_ysh);
        llWyh = (LinearLayout)findViewById(R.id.ll_wyh);

        tvDzbName = (TextView) findViewById(R.id.tv_dzb_name);
        tvDangzhibu = (TextView) findViewById(R.id.tv_dangzhibu);
        tvWyhName = (TextView) findViewById(R.id.tv_wyh_name);
        tvWeiyuanhui = (TextView) findViewById(R.id.tv_weiyuanhui);

        tvYshName = (TextView) findViewById(R.id.tv_ysh_name);
        tvYishihui = (TextView) findViewById(R.id.tv_yishihui);
        tvJdName = (TextView) findViewById(R.id.tv_jd_name);
        tvJiandu = (TextView) findViewById(R.id.tv_jiandu);

        // The summary row, the four cards and the header all use this activity as their click
        // listener, and onClick tells them apart by view id.
        findViewById(R.id.rl_all).setOnClickListener(this);

        llJd.setOnClickListener(this);
        llDzb.setOnClickListener(this);
        llYsh.setOnClickListener(this);
        llWyh.setOnClickListener(this);

        floatingMenu = (FloatingActionMenu) findViewById(R.id.menu);
        floatingMenu.setIconAnimated(false);
        floatingMenu.setClosedOnTouchOutside(false);
        // Toggling the menu in either direction starts the posting flow instead of expanding menu
        // items.
        floatingMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                // A guest is sent to the login screen and this screen closes, so only logged-in
                // users reach the posting page.
                if (!UserSession.isLoggedIn()) {
                    RouteNavigator.openLogin();
                    finish();
                    return;
                }
                RouteNavigator.openPutIssue(VillagerProcedureNewActivity.this, "");
            }
        });
        floatingMenu.setVisibility(View.VISIBLE);
        // Only the four section labels change here; the role names looked up below are the same
        // for villages and communities.
        if(UserSession.isVillage()){
            tvDangzhibu.setText("村党组织");
            tvJiandu.setText("村监督委员会");
            tvWeiyuanhui.setText("村民委员会");
            tvYishihui.setText("村民议事会");
        }else{
            tvDangzhibu.setText("社区党组织");
            tvJiandu.setText("居务监督委员会");
            tvWeiyuanhui.setText("居民委员会");
            tvYishihui.setText("居民议事会");
        }

        //书记信息
        loadRoleInfo("cundangzuzhi", imgDzbPhoto, tvDzbName, llDzb, "书记");

        // 村委会
        loadRoleInfo("cunweihui", imgWyhPhoto, tvWyhName, llWyh, "主任");

        // 议事会：组织设置召集人名片
        loadRoleInfo("yishihui", imgYshPhoto, tvYshName, llYsh, "召集人");

        // 监委会：组织设置主任名片
        loadRoleInfo("jianduweiyuanhui", imgJdPhoto, tvJdName, llJd, "主任");

    }


    /**
     * Asks the server for the members of one organisation type in the current area and fills one
     * card from the first member whose role equals needROle. For example, type "cunweihui" with
     * needROle "主任" skips every other member and stops at the first director. The result arrives
     * later in a callback, so the card keeps its layout defaults until then.
     */
    private void loadRoleInfo(String type, final ImageView imageView, final TextView textView, final LinearLayout layout, final String needROle) {
        ApiClient.loadUserList(UserSession.getAreaId(), type, new CachedStringCallback() {
            @Override
            public void onResponse(int code, JSONObject json, String msg, int extra) {
                // Non-zero result codes are ignored, leaving the card with its defaults and no
                // tag.
                if (code == 0) {
                    JSONArray list = json.getJSONArray("list");
                    if (list.size() > 0) {
                        int num = list.size();
                        for (int i = 0; i < num; i++) {
                            JSONObject object = list.getJSONObject(i);
                            String role = object.getString("role");
                            // needROle is the receiver of equals, so an entry without a role is
                            // simply skipped.
                            if (needROle.equals(role)) {
                                String name = object.getString("name");
                                String photo = object.getString("photo");
                                String userid = object.getString("userid");
                                // The tag is set even when name and photo are empty, so the card
                                // still opens the member's page.
                                layout.setTag(userid);
                                // An empty photo or name keeps the placeholder image or text from
                                // the layout.
                                if(!CommonUtils.isEmptyValue(photo)){
                                    ImageLoaderUtils.loadUrl(photo, hostActivity,imageView);
                                }
                                if(!CommonUtils.isEmptyValue(name)){
                                    textView.setText(name);
                                }

                                break;
                            }
                        }

                    } else {
                        // An empty list also leaves the card unchanged.
                        return;
                    }

                }
            }
        });

    }


    private void initHeader() {
        headerView = (HeaderView) findViewById(R.id.headerView);
        headerView.setLeftIcon(R.mipmap.title_back);
        // The caller may supply the title through the "title" intent extra; when it is missing or
        // empty, the default title is used.
        String title = getIntent().getStringExtra("title");
        if (CommonUtils.isEmptyValue(title)) {
            headerView.setTitle("四位一体");
        } else {
            headerView.setTitle(title);
        }
        // Header clicks go to onClick, where only the left button is handled.
        headerView.setAllClickListeners(this);

    }

    /**
     * 初始化viewpager
     */
    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setOffscreenPageLimit(0);
        // tab内容
        final List<String> tabTitles = new ArrayList<>();
        // The titles are added in the same order as the fragments below, so each title sits next
        // to its page.
        tabTitles.add("议题征集");
        tabTitles.add("会议公示");
        tabTitles.add("执行公示");
        tabTitles.add("监督公示");
        List<Fragment> list = new ArrayList<>();
        String areaCode = UserSession.getAreaId();
        // Pages two to four use the same fragment class and differ only in their type argument;
        // each also receives the current area code.
        Bundle bundle2 = new Bundle();
        bundle2.putString("areacode", areaCode);
        bundle2.putString("type", "yishihuiyigongshi");

        Bundle bundle3 = new Bundle();
        bundle3.putString("areacode", areaCode);
        bundle3.putString("type", "yishizhixinggongshi");

        Bundle bundle4 = new Bundle();
        bundle4.putString("areacode", areaCode);
        bundle4.putString("type", "yishijiandugongshi");

        // The first page, issue collection, gets no arguments.
        IssueListsFragment issueListsFragment = new IssueListsFragment();
        CmsSetingActivity meetingConsultFragment = new CmsSetingActivity();
        meetingConsultFragment.setArguments(bundle2);
        CmsSetingActivity meetingOfficiatedFragment = new CmsSetingActivity();
        meetingOfficiatedFragment.setArguments(bundle3);
        CmsSetingActivity meetingTopicFragment = new CmsSetingActivity();
        meetingTopicFragment.setArguments(bundle4);
        list.add(issueListsFragment);
        list.add(meetingConsultFragment);
        list.add(meetingOfficiatedFragment);
        list.add(meetingTopicFragment);

        pagerAdapter = new FragmentPageAdapter(getSupportFragmentManager(), list, tabTitles);
        viewPager.setAdapter(pagerAdapter);

        // 关联 viewPagerTabLayout
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // With auto-hide on, position is the page at the left edge of the scroll, so the
                // menu reappears as soon as the first page starts to come back into view.
                if (menuAutoHide) {
                    if (position == 0) {
                        floatingMenu.setVisibility(View.VISIBLE);
                    } else {
                        floatingMenu.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }



    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The header's left button closes the screen.
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.rl_all) {    // 四位一体
            // Opens the summary web page, with the current area id added as the areacode query
            // parameter.
            RouteNavigator.openWeb(AppConfig.ApiHost.BASE_URL+"h5/pages/cunwu/siweiyiti/index.html?areacode="+UserSession.getAreaId(), "");
        } else if (id == R.id.ll_wyh || id == R.id.ll_dzb || id == R.id.ll_ysh || id == R.id.ll_jd) {

            // The tag holds the user id that loadRoleInfo stored. A card whose lookup found no
            // matching member never gets one, and then no page is opened.
            String userId =  (String)v.getTag();
            if(!CommonUtils.isEmptyValue(userId)){
                RouteNavigator.openPersonHome(userId);
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


}
