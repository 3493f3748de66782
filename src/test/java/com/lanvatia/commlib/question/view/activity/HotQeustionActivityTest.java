/*
 * Runs the hot questions screen against canned list and category replies. The first test checks
 * that the list is requested ordered by answernum, shows each answer count as text and opens a
 * tapped row's details by id. The second picks a category, posts a QuestionRefreshEvent and checks
 * that the reload still asks for that category's code.
 */
package com.lanvatia.commlib.question.view.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.question.api.QuestionUrls;
import com.lanvatia.commlib.question.model.QuestionRefreshEvent;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.EventBusUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URL;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browse the hot farming questions and open one. */
public class HotQeustionActivityTest extends ServerTestCase {

    @Test
    public void hotQuestionsAreListedAndOpenTheirDetails() throws Exception {
        // The citycode preference feeds the list URL, so it is set before the path is built and
        // the activity starts.
        AppPrefs.getInstance().setCreativeString("citycode", "430900");
        String listPath = new URL(QuestionUrls.questionListUrl("430900")).getPath();
        reply(listPath, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"totalpage\":1,\"list\":["
                + "{\"id\":\"11\",\"title\":\"柑橘烂果怎么防\",\"answernum\":\"3\"},"
                + "{\"id\":\"12\",\"title\":\"早稻何时插秧\",\"answernum\":\"0\"}]}}");
        HotQeustionActivity hot = Robolectric.buildActivity(HotQeustionActivity.class).setup().get();

        RecyclerView list = hot.findViewById(R.id.recyclerview);
        // layout is part of the polled condition so the RecyclerView binds its rows before
        // findText searches them.
        await(() -> layout(list) && findText(list, "柑橘烂果怎么防") != null);
        // Only the first request's query is checked: the list is asked to order by answernum.
        assertEquals("answernum", server.requests(listPath).get(0).query.get("orderfield"));
        // An answernum of 3 must be shown with its suffix as a single text.
        assertNotNull(findText(list, "3个回答"));
        View row = findText(list, "早稻何时插秧");
        // findText returns the text view; climbing to the list's direct child reaches the row that
        // takes the click.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent details = shadowOf(hot).getNextStartedActivity();
        assertEquals(QuestionDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("12", details.getStringExtra("questionId"));
    }

    @Test
    public void reloadAfterAPostKeepsTheChosenCategory() throws Exception {
        AppPrefs.getInstance().setCreativeString("citycode", "430900");
        String listPath = new URL(QuestionUrls.questionListUrl("430900")).getPath();
        // An empty list is enough here, since only the request parameters are checked.
        reply(listPath, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"totalpage\":1,\"list\":[]}}");
        // The category reply has one entry: its name fills the first tab and its code is sent as
        // classifycode.
        reply(new URL(ApiClient.buildHtmlPath(AppConfig.getCircleByNameUrl(), "interlocution_classify")).getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"result\":[{\"id\":7,\"name\":\"水稻\",\"code\":\"shuidao\"}]}}");
        HotQeustionActivity hot = Robolectric.buildActivity(HotQeustionActivity.class).setup().get();
        TextView tab = hot.findViewById(R.id.classfy_item1);
        await(() -> "水稻".equals(tab.getText().toString()));
        tab.performClick();
        // The recorded requests are searched as text because the category shows up as a query
        // parameter.
        await(() -> server.requests(listPath).toString().contains("classifycode=shuidao"));

        // a posted question reloads the list
        int before = server.requests(listPath).size();
        // Requests counted in before were made while choosing the category; only those after the
        // event are checked.
        EventBusUtils.post(new QuestionRefreshEvent());
        await(() -> server.requests(listPath).size() > before);
        // settle lets any further reload finish, so the sublist covers all requests made after the
        // event.
        settle();
        List<StubServer.Request> reloads = server.requests(listPath).subList(before, server.requests(listPath).size());
        assertTrue(reloads.toString(), reloads.toString().contains("classifycode=shuidao"));
    }
}
