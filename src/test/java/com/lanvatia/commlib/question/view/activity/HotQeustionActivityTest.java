package com.lanvatia.commlib.question.view.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.question.api.QuestionUrls;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.utils.AppPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 35: browse the hot farming questions and open one. */
public class HotQeustionActivityTest extends ServerTestCase {

    @Test
    public void hotQuestionsAreListedAndOpenTheirDetails() throws Exception {
        AppPrefs.getInstance().setCreativeString("citycode", "430900");
        String listPath = new URL(QuestionUrls.questionListUrl("430900")).getPath();
        reply(listPath, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"totalpage\":1,\"list\":["
                + "{\"id\":\"11\",\"title\":\"柑橘烂果怎么防\",\"answernum\":\"3\"},"
                + "{\"id\":\"12\",\"title\":\"早稻何时插秧\",\"answernum\":\"0\"}]}}");
        HotQeustionActivity hot = Robolectric.buildActivity(HotQeustionActivity.class).setup().get();

        RecyclerView list = hot.findViewById(R.id.recyclerview);
        await(() -> layout(list) && findText(list, "柑橘烂果怎么防") != null);
        assertEquals("answernum", server.requests(listPath).get(0).query.get("orderfield"));
        assertNotNull(findText(list, "3个回答"));
        View row = findText(list, "早稻何时插秧");
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent details = shadowOf(hot).getNextStartedActivity();
        assertEquals(QuestionDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("12", details.getStringExtra("questionId"));
    }
}
