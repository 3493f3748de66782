/*
 * Covers creating a CPPCC duty through ZhengXieActivitiesCreate and publishing a duty summary
 * through ZXReportSummaryActivity. Screens are reached as the app reaches them: a bare host
 * Activity calls ZhengXieNavigator, and the started intent is used to build the real activity.
 * Member selection happens in ZhengXieOnDutySelectActivity, whose result is handed back to the
 * form by hand. Each submit is checked by its toast text and by the JSON body the server received.
 */
package com.lanvatia.nw.zhengxiecloud.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvatia.nflib.LogOutTestCase;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nw.R;
import com.lanvatia.nw.zhengxiecloud.navigation.ZhengXieNavigator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Create a CPPCC duty and write its summary. */
public class ZhengXieActivitiesCreateTest extends LogOutTestCase {

    @Test
    public void dutyWithItsMemberIsSaved() throws Exception {
        UserSession.setUserId("77");
        // The member search reply holds one member, userid 9, the id later expected in the saved
        // JSON.
        reply(new URL(AppConfig.questionSearchUrl().replace("{areacode}", "")).getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"totalpage\":1,\"list\":[{\"userid\":\"9\",\"name\":\"李委员\"}]}}");
        String save = new URL(AppConfig.saveActivityPath()).getPath();
        reply(save, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ZhengXieNavigator.openActivitiesCreate(host, null);
        // Built from the intent the navigator started on host, so the form gets exactly the extras
        // the navigator set.
        ZhengXieActivitiesCreate form = Robolectric.buildActivity(ZhengXieActivitiesCreate.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        // a duty needs its member first
        form.findViewById(R.id.ll_submit).performClick();
        assertTrue(ShadowToast.showedToast("请选择值班人员"));

        // The picker intent is kept so receiveResult can match the select screen's result to it.
        form.findViewById(R.id.tv_party_modify).performClick();
        Intent toSelect = shadowOf(form).getNextStartedActivity();
        ZhengXieOnDutySelectActivity select = Robolectric.buildActivity(ZhengXieOnDutySelectActivity.class, toSelect).setup().get();
        ListView members = select.findViewById(R.id.list);
        // One child once the single-member reply is bound.
        await(() -> members.getChildCount() == 1);
        members.getChildAt(0).performClick();
        select.findViewById(R.id.ll_submit).performClick();
        assertTrue(select.isFinishing());
        // Robolectric does not pass a finished activity's result back on its own, so the select
        // screen's result code and intent are delivered to the form explicitly.
        shadowOf(form).receiveResult(toSelect, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        ((EditText) form.findViewById(R.id.et_activities_theme)).setText("春耕生产调研值班");
        ((TextView) form.findViewById(R.id.txt_activities_begin_time)).setText("2024-03-20");
        ((TextView) form.findViewById(R.id.txt_activities_end_time)).setText("2024-03-19");
        ((EditText) form.findViewById(R.id.et_activities_content)).setText("走访种粮大户，收集意见");
        // The end date 2024-03-19 falls before the begin date 2024-03-20, so the date-order check
        // refuses the submit.
        form.findViewById(R.id.ll_submit).performClick();
        assertTrue(ShadowToast.showedToast("结束时间必须在开始时间之后"));

        ((TextView) form.findViewById(R.id.txt_activities_end_time)).setText("2024-03-22");
        // With the end date at 2024-03-22 every check passes and the save goes out. The form
        // finishes only after the reply, hence the wait.
        form.findViewById(R.id.ll_submit).performClick();
        await(form::isFinishing);
        assertTrue(ShadowToast.showedToast("发布成功"));
        String sent = server.requests(save).get(0).lanvaTiaJson();
        // The begin date is sent with a midnight time appended, so 2024-03-20 becomes 2024-03-20
        // 00:00:00. The member is sent as the quoted id "9".
        assertTrue(sent, sent.contains("春耕生产调研值班") && sent.contains("2024-03-20 00:00:00") && sent.contains("\"9\""));
    }

    @Test
    public void dutySummaryIsPublishedAndItsDetailOpens() throws Exception {
        UserSession.setUserId("77");
        reply(new URL(ApiClient.buildHtmlPath(AppConfig.activityDetailPath(), "a1")).getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{}}");
        String save = new URL(AppConfig.saveReportPath()).getPath();
        reply(save, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{}}");
        // the "汇报总结" button of a duty in the list
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Duty id a1 comes first and must match both the detail reply path and the id expected in
        // the saved body. The three strings after it are passed as given.
        ZhengXieNavigator.openReportSummary(host, "a1", "政协委员", "春耕生产调研", "李委员");
        ZXReportSummaryActivity summary = Robolectric.buildActivity(ZXReportSummaryActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Lets the detail request for a1 finish before the content is typed.
        settle();

        ((EditText) summary.findViewById(R.id.et_summary_content)).setText("走访种粮大户12户，收集意见5条");
        // The header's right-hand text serves as the publish button.
        summary.findViewById(R.id.txt_header_right).performClick();
        await(summary::isFinishing);
        assertTrue(ShadowToast.showedToast("发布成功"));
        String sent = server.requests(save).get(0).lanvaTiaJson();
        assertTrue(sent, sent.contains("\"id\":\"a1\"") && sent.contains("走访种粮大户12户"));
        // After a successful save, the summary screen opens ZXWebUrlActivity.
        assertEquals(ZXWebUrlActivity.class.getName(), shadowOf(summary).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedSummaryPostsNoNewsItem() throws Exception {
        UserSession.setUserId("77");
        reply(new URL(ApiClient.buildHtmlPath(AppConfig.activityDetailPath(), "a1")).getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{}}");
        // errcode 1 marks the save as failed, and its errmsg is the text the toast is expected to
        // show.
        reply(new URL(AppConfig.saveReportPath()).getPath(), "{\"errcode\":1,\"errmsg\":\"保存失败\",\"data\":{}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ZhengXieNavigator.openReportSummary(host, "a1", "政协委员", "春耕生产调研", "李委员");
        ZXReportSummaryActivity summary = Robolectric.buildActivity(ZXReportSummaryActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        settle();

        ((EditText) summary.findViewById(R.id.et_summary_content)).setText("走访种粮大户12户");
        summary.findViewById(R.id.txt_header_right).performClick();
        await(() -> ShadowToast.showedToast("保存失败"));
        // Settling after the toast lets any follow-up work run, so a submit-info request would
        // already be recorded when the count is read.
        settle();
        assertEquals(0, server.requests(new URL(AppConfig.getSubmitInfoUrl()).getPath()).size());
    }
}
