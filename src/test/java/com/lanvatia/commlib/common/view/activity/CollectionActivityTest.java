/*
 * Checks the favourites screen end to end: a canned circle-list reply holding one saved post is
 * served, the screen is opened through RouteNavigator, and the test reads the row, confirms the
 * empty view is hidden and taps the row. The open helper sets the user id before building the
 * reply path, and the same "7" appears in that path.
 */
package com.lanvatia.commlib.common.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.village.view.activity.VIllageInfoActivity;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Favourites. */
public class CollectionActivityTest extends ServerTestCase {

    /** The logged-in user is kept in a static field that outlives the test; later tests start logged out. */
    @After
    public void logOut() {
        UserSession.setCurrentUser(null);
    }

    /**
     * Returns the created, started and resumed screen; data is pasted unparsed into the data field
     * of an errcode-0 envelope, so it must already be valid JSON.
     */
    private CollectionActivity open(String data) throws Exception {
        UserSession.setUserId("7");
        reply(new URL(ApiClient.buildHtmlPath(AppConfig.getCircleListUrl(), "7", "list")).getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":" + data + "}");
        RouteNavigator.openCollection("我的收藏");
        // The navigator takes no activity, so the intent is read from the application's shadow
        // rather than from a host activity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(CollectionActivity.class, intent).setup().get();
    }

    @Test
    public void savedPostsAreListedAndOpenTheirDetail() throws Exception {
        CollectionActivity collection = open("{\"total\":1,\"totalpage\":1,\"list\":[{\"collector\":{\"timestamp\":1600000000},"
                + "\"circle\":{\"id\":\"55\",\"circletype\":\"2\",\"userNick\":\"李四\",\"textField\":\"今年稻子丰收\"}}]}");
        ListView list = collection.findViewById(R.id.collection_list);
        // Waiting for exactly one row matches the single entry in the reply.
        await(() -> list.getAdapter().getCount() == 1);

        View row = list.getAdapter().getView(0, null, list);
        assertEquals("李四", ((TextView) row.findViewById(R.id.txt_collection_name)).getText().toString());
        assertEquals("今年稻子丰收", ((TextView) row.findViewById(R.id.txt_collection_content)).getText().toString());
        // With one row loaded, the empty layout must be gone.
        assertEquals(View.GONE, collection.findViewById(R.id.empty_layout).getVisibility());
        row.findViewById(R.id.linear_click).performClick();

        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Tapping a post with circletype "2" is expected to open the village info screen with the
        // post's id 55 and theme alias "cunli".
        assertEquals(VIllageInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("55", detail.getStringExtra("id"));
        assertEquals("cunli", detail.getStringExtra("themealias"));
    }
}
