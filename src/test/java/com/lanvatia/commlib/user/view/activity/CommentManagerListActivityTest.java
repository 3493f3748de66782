/*
 * Checks the comment list screen against the theme info path for item 12. Opening it with the
 * extras the navigator would use sends one request there. A pull to refresh sends a second
 * request, and the refreshing label then clears once the empty comment list comes back.
 */
package com.lanvatia.commlib.user.view.activity;

import android.content.Intent;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;

import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.data.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;

/** The comment list of one theme item. */
public class CommentManagerListActivityTest extends ServerTestCase {

    @Test
    public void commentsAreAskedForTheGivenItem() throws Exception {
        // The id 12 from the extras forms the html path; with any other id the requests would go
        // elsewhere and the count here would stay 0.
        String path = new URL(ApiClient.buildHtmlPath(AppConfig.getThemeInfoUrl(), "12")).getPath();
        // as UserNavigator.openCommentManagerList puts them
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentManagerListActivity.class)
                .putExtra("id", "12").putExtra("title", "评论列表").putExtra("themealias", "village");
        // No reply is stubbed in this test, because it only needs the request to be made, not
        // answered.
        Robolectric.buildActivity(CommentManagerListActivity.class, intent).setup();

        // The wait looks for exactly one request on this path.
        await(() -> server.requests(path).size() == 1);
    }

    @Test
    public void pulledListStopsRefreshingWhenTheCommentsArrive() throws Exception {
        String path = new URL(ApiClient.buildHtmlPath(AppConfig.getThemeInfoUrl(), "12")).getPath();
        reply(path, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"friend\":{\"commentList\":[]}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentManagerListActivity.class)
                .putExtra("id", "12").putExtra("title", "评论列表").putExtra("themealias", "village");
        CommentManagerListActivity comments = Robolectric.buildActivity(CommentManagerListActivity.class, intent).setup().get();
        // Waiting for the first load keeps its request from being mistaken for the refresh's.
        await(() -> server.requests(path).size() == 1);

        ((XRecyclerView) comments.findViewById(R.id.rv_list)).refresh();
        View root = comments.getWindow().getDecorView();
        // All three conditions must hold in one pass: the second request has been sent, the views
        // are laid out, and no 正在刷新... text is left on screen.
        await(() -> server.requests(path).size() == 2 && layout(root) && findText(root, "正在刷新...") == null);
    }
}
