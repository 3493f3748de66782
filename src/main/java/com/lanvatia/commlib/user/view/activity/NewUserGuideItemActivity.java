/*
 * Shows one guide page chosen by the "itemcode" extra. GuideContent supplies the welcome text,
 * icon, background and status-bar color, and grid items for that code. Tapping a grid item
 * switches on the item's code and opens the matching screen or web page through RouteNavigator or
 * UserNavigator. Several entries require login and open the login screen instead when logged out.
 * The items list is filled once in initViews and then read by position in the click listener.
 */
package com.lanvatia.commlib.user.view.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.user.api.GuideContent;
import com.lanvatia.commlib.user.api.UserNavigator;
import com.lanvatia.commlib.user.view.adapter.GuideVerticalListAdapter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.links.ActivityUrls;
import com.lanvatia.nflib.links.GovernmentUrls;
import com.lanvatia.nflib.links.VillageUrls;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.widget.HomeGridView;

import java.util.ArrayList;
import java.util.List;

public class NewUserGuideItemActivity extends BaseActivity {
    private HomeGridView guideGrid;
    /**
     * The adapter and the click listener share this list, so a grid position indexes the tapped
     * item.
     */
    private List<ItemBean> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_userguide_item);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        guideGrid = (HomeGridView) findViewById(R.id.gv_guide);
        guideGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped item's image as pressed for visual feedback.
                view.findViewById(R.id.img_guide).setPressed(true);
                ItemBean item = items.get(position);
                // Session values are read on each tap, so they reflect the session as it is at
                // that moment rather than when the page opened.
                String userId = UserSession.getUserId();
                String areaId = UserSession.getAreaId();
                UserSession.getMobile();
                String cityCode = UserSession.getAddress();
                // Open the page that belongs to the tapped guide item
                switch (item.getCode()) {
                    // Codes with no matching case leave the switch without navigating. A null code
                    // throws a NullPointerException, because a String switch calls hashCode.
                    case "guide_item_1_1":
                        RouteNavigator.openWeb(VillageUrls.getVillageNewsListUrl(areaId), "");
                        break;
                    case "guide_item_1_2":
                        RouteNavigator.openFellowList(areaId);
                        break;
                    case "guide_item_1_3":
                        RouteNavigator.openBeautyList(areaId, cityCode, "");
                        break;
                    case "guide_item_1_4":
                        RouteNavigator.openWeb(VillageUrls.getChuankeJoinUrl(), "");
                        break;
                    case "guide_item_1_5":
                        RouteNavigator.openWeb(VillageUrls.getBusinessCardUrl(areaId, cityCode), "");
                        break;

                    case "guide_item_2_1":
                        // Logged-out users get the login screen instead of the guide page.
                        if (UserSession.isLoggedIn()) {
                            RouteNavigator.openWebUrl(GovernmentUrls.getBanshiGuideUrl(""));
                        } else {
                            RouteNavigator.openLogin();
                        }
                        break;
                    case "guide_item_2_2":
                        RouteNavigator.openWebUrl(GovernmentUrls.getGuideUrl(userId, areaId));
                        break;
                    case "guide_item_2_3":
                        RouteNavigator.openWebUrl(GovernmentUrls.getRankListUrl(areaId));
                        break;
                    case "guide_item_2_4":
                        if (UserSession.isLoggedIn()) {
                            RouteNavigator.openWebUrl(GovernmentUrls.getBanshiHallUrl(""));
                            // After opening the hall, the "work_first" preference is set to false;
                            // cases 2_4 and 2_5 run the same steps.
                            AppPrefs.getInstance().setCreativeBoolean("work_first", false);
                        } else {
                            RouteNavigator.openLogin();
                        }
                        break;
                    case "guide_item_2_5":
                        if (UserSession.isLoggedIn()) {
                            RouteNavigator.openWebUrl(GovernmentUrls.getBanshiHallUrl(""));
                            AppPrefs.getInstance().setCreativeBoolean("work_first", false);
                        } else {
                            RouteNavigator.openLogin();
                        }
                        break;

                    case "guide_item_3_1":
                        // Opens user info with a function key that names the action to perform
                        // there.
                        UserNavigator.openUserInfoWithFunction(activity, "modify_userface");
                        break;
                    case "guide_item_3_2":
                        UserNavigator.openProfessional(activity);
                        break;
                    case "guide_item_3_3":
                        RouteNavigator.openYellowPutUrl("");
                        break;
                    case "guide_item_3_4":
                        RouteNavigator.openAssetPut();
                        break;
                    case "guide_item_3_5":
                        UserNavigator.openUserInfo(activity);
                        break;

                    case "guide_item_4_1":
                        // Each "put" entry passes a display label and a category key; 4_1 to 4_4
                        // differ only in these two values.
                        RouteNavigator.openKnownPut("求职", "jobwanted");
                        break;
                    case "guide_item_4_2":
                        RouteNavigator.openKnownPut("招聘", "recruitment");
                        break;
                    case "guide_item_4_3":
                        RouteNavigator.openKnownPut("二手转让", "ershouzhuanrang");
                        break;
                    case "guide_item_4_4":
                        RouteNavigator.openKnownPut("房屋出租", "house");
                        break;
                    case "guide_item_4_5":
                        RouteNavigator.openKnownMain();
                        break;

                    case "guide_item_5_1":
                        // There are two gates in order: login first, then a non-empty area id.
                        // Without an area id the user goes to area selection instead of the
                        // question form.
                        if (!UserSession.isLoggedIn()) {
                            RouteNavigator.openLogin();
                        } else {
                            if (CommonUtils.isEmpty(UserSession.getAreaId())) {
                                RouteNavigator.openSelectCity(activity, "SelectArea", "选择地区");
                            } else {
                                RouteNavigator.openQuestionPut();
                            }
                        }

                        break;
                    case "guide_item_5_2":
                        RouteNavigator.openRankList();
                        break;
                    case "guide_item_5_3":
                        RouteNavigator.openAnswerList();
                        break;
                    case "guide_item_5_4":
                        RouteNavigator.openHotQuestions();
                        break;
                    case "guide_item_5_5":
                        RouteNavigator.openQuestionMain();
                        break;

                    case "guide_item_6_1":
                        // Fixed web pages are opened with an empty second argument.
                        RouteNavigator.openWebLink("https://portal.example/ck_merchants_settled.html", "");
                        break;
                    case "guide_item_6_2":
                        RouteNavigator.openWebLink("https://portal.example/h5/lifeServices/lifeserviceBangding.html", "");
                        break;
                    case "guide_item_6_3":
                        RouteNavigator.openWebLink("https://portal.example/h5/lifeServices/lifeserviceIndex.html", "");
                        break;
                    case "guide_item_6_4":
                        // Requires UserSession.currentPosition to be non-null. The district code
                        // is converted with toTownCode before the URL is built.
                        RouteNavigator.openWebLink(ActivityUrls.locationShareUrl(UserSession.currentPosition.longitude,
                                UserSession.currentPosition.latitue, CommonUtils.toTownCode(UserSession.currentPosition.districtCode), ""), "");
                        break;
                }
            }
        });

        // The item code passed to UserNavigator.openNewUserGuideItem by the main guide page drives
        // all content below.
        String itemcode = getIntent().getStringExtra("itemcode");
        TextView guideMsg = (TextView) findViewById(R.id.tv_guide_content);
        guideMsg.setText(GuideContent.getWelcomeText(itemcode));

        ImageView logoImg = (ImageView) findViewById(R.id.img_guide_logo);
        logoImg.setImageResource(GuideContent.getIcon(itemcode));

        // Items are added before the adapter is created, so the grid's first layout already has
        // them.
        items.addAll(GuideContent.getItems(itemcode));
        GuideVerticalListAdapter adapter = new GuideVerticalListAdapter(activity, items);
        guideGrid.setAdapter(adapter);

        View rootView = findViewById(R.id.ll_root);
        int color = GuideContent.getColor(itemcode);
        // The same color is used for the page background and the status bar, so they match.
        rootView.setBackgroundColor(color);

        // setStatusBarColor exists only from API 21 (Lollipop), so older devices keep their
        // default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(color);
        }
    }
}
