/*
 * Exercises the Q&A search screen and the answer lists against stubbed search and answer
 * endpoints. Searches send a Base64 JSON q parameter, which the tests decode to check the keyword
 * and the user. The tests search by typing and tapping the header button, page the user tab past a
 * failed page, post a sticky AnswerSearchEvent before the screen opens, and check whose answers
 * the answer lists request, including after an AnswerRefreshEvent. Failures collects handler
 * exceptions that the event bus catches.
 */
package com.lanvatia.commlib.question.view.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.commlib.question.api.QuestionUrls;
import com.lanvatia.commlib.question.model.AnswerRefreshEvent;
import com.lanvatia.commlib.question.model.AnswerSearchEvent;
import com.lanvatia.commlib.question.view.fragment.UserSearchFragment;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.ClickThrottle;
import com.lanvatia.nflib.utils.EventBusUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search the Q&A for a keyword and open a found question; my answers. */
public class SearchActivityTest extends ServerTestCase {

    @Test
    public void foundQuestionsAreShownAndTheKeywordIsRemembered() throws Exception {
        // The city code stored here is also the first argument of the search URL, so the stub path
        // matches the screen's request.
        AppPrefs.getInstance().setCreativeString("citycode", "430900");
        String searchPath = new URL(AppConfig.getSearchUrl("430900", "problem_index", "problem_search_type")).getPath();
        // The title field is spelled titile in the reply and wraps the match in <em>; the list
        // must show it without the tags, as the lookup for 柑橘黄龙病 below requires.
        reply(searchPath, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"totalpage\":1,\"list\":["
                + "{\"id\":\"31\",\"titile\":\"柑橘<em>黄龙病</em>\",\"content\":\"怎么治\",\"readnum\":\"8\",\"answernum\":\"2\"}]}}");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("黄龙病");
        // Zeroing the throttle's last-click time lets this tap through even if an earlier test
        // clicked moments before.
        ClickThrottle.lastTime = 0;
        search.findViewById(R.id.txt_header_right).performClick();

        View root = search.getWindow().getDecorView();
        await(() -> layout(root) && findText(root, "柑橘黄龙病") != null);
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_viewpager).getVisibility());
        String q = server.requests(searchPath).get(0).query.get("q");
        // q is Base64 without line wrapping; decoded, it is the JSON query that must contain the
        // keyword.
        assertTrue(new String(Base64.decode(q, Base64.NO_WRAP)).contains("\"keyword\":\"黄龙病\""));
        // The search history is stored as comma-terminated entries, so one search leaves 黄龙病
        // followed by a comma.
        assertEquals("黄龙病,", AppPrefs.getInstance().getCreativeString("search_record", ""));

        View row = findText(root, "柑橘黄龙病");
        // The text view itself has no click listener, so the test climbs parents until it reaches
        // the view that has one.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent details = shadowOf(search).getNextStartedActivity();
        assertEquals(QuestionDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The question id from the reply is passed on as questionId.
        assertEquals("31", details.getStringExtra("questionId"));
    }

    @Test
    public void aFailedPageOfUsersLetsTheNextScrollAskAgain() throws Exception {
        AppPrefs.getInstance().setCreativeString("citycode", "430900");
        String usersPath = new URL(AppConfig.getSearchUrl("430900", "user_index", "user_search_type")).getPath();
        StringBuilder users = new StringBuilder();
        // 20 users make a full page, and with totalpage 3 the tab expects more pages.
        for (int i = 0; i < 20; i++) {
            users.append(i == 0 ? "" : ",").append("{\"id\":\"u").append(i).append("\",\"name\":\"农友").append(i).append("\"}");
        }
        reply(usersPath, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"totalpage\":3,\"list\":[" + users + "]}}");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("农友");
        ClickThrottle.lastTime = 0;
        search.findViewById(R.id.txt_header_right).performClick();
        Fragment tab = search.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UserSearchFragment).findFirst().get();
        RecyclerView list = tab.getView().findViewById(R.id.recyclerview);
        // The adapter reports two entries beyond the 20 users.
        await(() -> list.getAdapter().getItemCount() == 22);
        finishRequests();
        // asked is the request count so far, the baseline for the next two scrolls.
        int asked = server.requests(usersPath).size();

        // Re-stubbing the path with errcode 1 makes the next page request fail.
        reply(usersPath, "{\"errcode\":1,\"errmsg\":\"系统繁忙\",\"data\":{}}");
        // scrollToEnd returns the footer, which must be hidden once the failed page has come back.
        TextView footer = scrollToEnd(list);
        await(() -> server.requests(usersPath).size() == asked + 1);
        await(() -> footer.getVisibility() == View.GONE);
        // A second scroll must send a new request, so the failed page must not leave the list
        // marked as finished or stuck loading.
        scrollToEnd(list);
        await(() -> server.requests(usersPath).size() == asked + 2);
    }

    @Test
    public void aSearchKeptFromBeforeTheScreenOpenedIsRunWithTheUser() throws Exception {
        UserSession.setUserId("7");
        AppPrefs.getInstance().setCreativeString("citycode", "430900");
        String searchPath = new URL(AppConfig.getSearchUrl("430900", "problem_index", "problem_search_type")).getPath();
        reply(searchPath, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"totalpage\":1,\"list\":[]}}");
        AnswerSearchEvent event = new AnswerSearchEvent();
        event.keyWord = "黄龙病";
        // Posted sticky before the screen exists, the event is delivered to each subscriber that
        // registers for it afterwards, including the search screen.
        EventBusUtils.postSticky(event);
        Failures failures = new Failures();
        // Failures receives SubscriberExceptionEvent, so a handler that throws while running the
        // kept search ends up in seen.
        EventBusUtils.register(failures);
        try {
            Robolectric.buildActivity(SearchActivity.class).setup();

            // search screens left open by other cases take the search too, for their own users
            await(() -> !server.requests(searchPath).isEmpty());
            settle();
            // Requests from every open search screen are decoded into a sorted set; at least one
            // must carry both the keyword and user 7, and the set is the message on failure.
            Set<String> asked = new TreeSet<>();
            for (StubServer.Request r : server.requests(searchPath)) {
                asked.add(new String(Base64.decode(r.query.get("q"), Base64.NO_WRAP)));
            }
            assertTrue(asked.toString(), asked.stream().anyMatch(q -> q.contains("\"keyword\":\"黄龙病\"") && q.contains("\"userid\":\"7\"")));
            assertTrue(failures.seen.toString(), failures.seen.isEmpty());
        } finally {
            // Unregistering, removing the sticky event and clearing the user keep this test's
            // state away from screens built by later tests.
            EventBusUtils.unregister(failures);
            EventBusUtils.removeStickyEvent(AnswerSearchEvent.class);
            UserSession.setCurrentUser(null);
        }
    }

    @Test
    public void myAnswersAreAskedForInTheUsersCity() throws Exception {
        UserSession.setUserId("7");
        AppPrefs.getInstance().setCreativeString("citycode", "430900");
        String page = new URL(QuestionUrls.answerPageUrl("430900")).getPath();
        reply(page, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"lastid\":\"-1\",\"list\":[]}}");
        Robolectric.buildActivity(MyQuestionActivity.class).setup();

        await(() -> !server.requests(page).isEmpty());
        // The first answer page request must carry the session user's id.
        assertEquals("7", server.requests(page).get(0).query.get("userid"));
        UserSession.setCurrentUser(null);
    }

    @Test
    public void myAnswersStayMineAfterAnotherUsersAnswersOpen() throws Exception {
        UserSession.setUserId("7");
        AppPrefs.getInstance().setCreativeString("citycode", "430900");
        String page = new URL(QuestionUrls.answerPageUrl("430900")).getPath();
        reply(page, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"lastid\":\"-1\",\"list\":[]}}");
        Robolectric.buildActivity(MyQuestionActivity.class).setup();
        // Another user's answers, opened with userId 9, request the same answer page path.
        Robolectric.buildActivity(AnswerByUserActivity.class, new Intent().putExtra("userId", "9")).setup();
        // One request from each screen is expected before the refresh.
        await(() -> server.requests(page).size() >= 2);

        // an answer posted elsewhere reloads both lists
        int before = server.requests(page).size();
        // An AnswerRefreshEvent posted on the bus must make both screens reload.
        EventBusUtils.post(new AnswerRefreshEvent());
        await(() -> server.requests(page).size() >= before + 2);
        settle();
        Set<String> asked = new TreeSet<>();
        // Only requests after the baseline are read; both ids must appear, so neither list has
        // taken over the other's user.
        for (StubServer.Request r : server.requests(page).subList(before, server.requests(page).size())) {
            asked.add(r.query.get("userid"));
        }
        assertTrue(asked.toString(), asked.contains("7") && asked.contains("9"));
        UserSession.setCurrentUser(null);
    }

    /** What the tabs' event handlers threw, which the bus catches and passes on. */
    public static class Failures {
        final List<Throwable> seen = new ArrayList<>();

        @Subscribe
        public void on(SubscriberExceptionEvent e) {
            // e.throwable is the exception the failing subscriber threw.
            seen.add(e.throwable);
        }
    }
}
