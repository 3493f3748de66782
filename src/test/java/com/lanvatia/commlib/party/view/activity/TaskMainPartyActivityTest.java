/*
 * Covers the party task centre. The group list endpoint for status 1 is stubbed with waiting and
 * finished lists plus their totals. The screen must show the totals in its counters, keep the
 * empty layout hidden, render a task with its time range, and open the detail list with the
 * matching status. The last test reaches the centre through the party web page's mission call.
 */
package com.lanvatia.commlib.party.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.MemberTestCase;
import com.lanvatia.nflib.api2.PartyUrls;
import com.lanvatia.nflib.data.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The party task centre counts the member's tasks and opens the unfinished ones. */
public class TaskMainPartyActivityTest extends MemberTestCase {

    @Test
    public void taskCountsShowAndUnfinishedTasksOpen() throws Exception {
        // Totals arrive as separate *_total fields, apart from the lists: here 2 waiting and 1
        // finished.
        reply(new URL(PartyUrls.taskGroupListUrl("1")).getPath(), "{\"errcode\":0,\"errmsg\":\"\",\"data\":{"
                + "\"status_wait\":[{\"id\":\"t1\",\"title\":\"学习党章\",\"starttime\":\"2026-12-01\",\"ruleValue\":\"2\"},"
                + "{\"id\":\"t2\",\"title\":\"走访群众\",\"starttime\":\"2026-12-02\",\"ruleValue\":\"3\"}],\"status_wait_total\":2,"
                + "\"status_finish\":[{\"id\":\"t0\",\"title\":\"缴纳党费\",\"starttime\":\"2026-11-01\",\"ruleValue\":\"1\"}],\"status_finish_total\":1,"
                + "\"status_refuse_total\":0,\"status_begin_total\":0,\"status_end_total\":0}}");
        TaskMainPartyActivity tasks = Robolectric.buildActivity(TaskMainPartyActivity.class).setup().get();
        TextView unfinished = tasks.findViewById(R.id.tv_unfinished);
        // status_wait_total of 2 fills the unfinished counter and status_finish_total of 1 fills
        // the finished one.
        await(() -> "2".equals(unfinished.getText().toString()));
        assertEquals("1", ((TextView) tasks.findViewById(R.id.tv_finished)).getText().toString());
        assertEquals(View.GONE, tasks.findViewById(R.id.empty_layout).getVisibility());

        tasks.findViewById(R.id.rl_nofinish).performClick();
        Intent list = shadowOf(tasks).getNextStartedActivity();
        assertEquals(TaskListDetailsPartyActivity.class.getName(), list.getComponent().getClassName());
        // The unfinished group opens the detail list with itemStatu 1; the default of -1 makes a
        // missing extra fail the assertion.
        assertEquals(1, list.getIntExtra("itemStatu", -1));
    }

    @Test
    public void aTaskShowsFromItsStartToItsEnd() throws Exception {
        // This task has both a start and an end time, which the row must join as 时间: start至end.
        reply(new URL(PartyUrls.taskGroupListUrl("1")).getPath(), "{\"errcode\":0,\"errmsg\":\"\",\"data\":{"
                + "\"status_wait\":[{\"id\":\"t1\",\"title\":\"学习党章\",\"starttime\":\"2026-12-01\",\"endtime\":\"2026-12-31\",\"ruleValue\":\"2\"}],"
                + "\"status_wait_total\":1,\"status_finish_total\":0,\"status_refuse_total\":0,\"status_begin_total\":0,\"status_end_total\":0}}");
        TaskMainPartyActivity tasks = Robolectric.buildActivity(TaskMainPartyActivity.class).setup().get();
        View root = tasks.getWindow().getDecorView();
        await(() -> layout(root) && findText(root, "学习党章") != null);
        assertNotNull(findText(root, "时间: 2026-12-01至2026-12-31"));
    }

    @Test
    public void partyPageTaskCallOpensTheTaskCentre() {
        UserSession.setAreaId("430101001001");
        PartyWebPage party = new PartyWebPage("woshidangyuan", "我是党员");
        party.page.showMission();
        // started() gives the intent that showMission launched for the page built with code
        // woshidangyuan and title 我是党员.
        assertEquals(TaskMainPartyActivity.class.getName(), party.started().getComponent().getClassName());
    }
}
