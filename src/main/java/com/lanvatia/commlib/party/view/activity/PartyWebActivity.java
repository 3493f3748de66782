/*
 * Hosts the party web page and turns the result codes the page sends through onBundleResult into
 * native navigation. The base class handles the bundle first. Then the matching screen is opened
 * on the UI thread, using values from the bundle: either the whole bundle is forwarded or single
 * keys are picked out. A resultCode with no case here opens nothing.
 */
package com.lanvatia.commlib.party.view.activity;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvatia.commlib.party.navigation.PartyNavigator;
import com.lanvatia.commlib.village.navigation.VillageNavigator;
import com.lanvatia.commlib.volunteers.activity.ZhiYuanZheCreateActivitie;
import com.lanvatia.commlib.zone.view.activity.ActivityDetailWebActivity;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.links.PartySchoolUrls;
import com.lanvatia.nflib.utils.AppPrefs;

/**
 * 党建H5页面. The page's party calls (tasks, points, dynamics, certification, promises, theme days,
 * volunteers) open the native screens with the extras the page hands over.
 */
@Route(path = "/party/openweb")
public class PartyWebActivity extends ActivityDetailWebActivity {

    @Override
    public void onBundleResult(final Bundle bundle, final int resultCode) {
        // Runs before the switch, so the base handling of every code is kept and the cases below
        // only add navigation.
        super.onBundleResult(bundle, resultCode);
        // Posts the navigation to the UI thread, because the result can arrive on another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (resultCode) {
                    case 19:
                        startActivity(new Intent(activity, TaskMainPartyActivity.class));
                        break;
                    case 20:
                        RouteNavigator.openPartyWeb(PartySchoolUrls.xianxiaRankUrl(), "积分");
                        break;
                    case 21:
                        startActivity(new Intent(activity, PartyTrandActivity.class));
                        break;
                    case 22:
                        PartyNavigator.openCertification(activity);
                        break;
                    case 24:
                        startActivity(new Intent(activity, PartyIntegralApplyActivity.class));
                        break;
                    case 25:
                        // Cases 25, 30 and 31 forward the whole bundle as extras, so the target
                        // screen reads the same keys the page sent.
                        startActivity(new Intent(activity, PartyVolunteerSignActivity.class).putExtras(bundle));
                        break;
                    case 26:
                        RouteNavigator.openPeopleStudio(5);
                        break;
                    case 27:
                        VillageNavigator.openMyPromiseList(activity);
                        break;
                    case 28:
                        // Cases 28 and 36 open the same route and differ only in the first
                        // argument: "zhiyuanzhe" here and "xianfengluntan" in case 36.
                        RouteNavigator.openPutVillage("zhiyuanzhe", bundle.getString("huoDongId"), bundle.getString("huoDongName"));
                        break;
                    case 30:
                        startActivity(new Intent(activity, ReportSummaryActivity.class).putExtras(bundle));
                        break;
                    case 31:
                        // 协会 (volunteer societies) publish volunteer activities, party branches theme days.
                        startActivity(new Intent(activity, "xiehui".equals(bundle.getString("orgType"))
                                ? ZhiYuanZheCreateActivitie.class : PartyDayActivitiesCreateActivity.class).putExtras(bundle));
                        break;
                    case 32:
                        // signNum is read with getInt, so a missing key gives 0. The other values
                        // are strings and arrive as null when they are absent.
                        PartyNavigator.openAttendanceEdit(activity, bundle.getString("id"), bundle.getString("index"),
                                bundle.getInt("signNum"), bundle.getString("type"));
                        break;
                    case 33:
                        // 切换活动: the create screen edits the activity with this id; type, as orgType, picks the screen.
                        startActivity(new Intent(activity, "xiehui".equals(bundle.getString("type"))
                                ? ZhiYuanZheCreateActivitie.class : PartyDayActivitiesCreateActivity.class)
                                .putExtra("id", bundle.getString("id")).putExtra("orgType", bundle.getString("type")));
                        break;
                    case 35:
                        RouteNavigator.openPartyBranch(bundle.getString("partyBranchName"), bundle.getString("partyBranchId"));
                        break;
                    case 36:
                        // Any stored value other than 1, including the default 3 when the key was
                        // never written, leads to openModifyId instead of the page in the else
                        // branch.
                        if (AppPrefs.getInstance().getInt("dangyuanrenzhen", 3) != 1) {
                            RouteNavigator.openModifyId();
                        } else {
                            RouteNavigator.openPutVillage("xianfengluntan", bundle.getString("huoDongId"), bundle.getString("huoDongName"));
                        }
                        break;
                }
            }
        });
    }
}
