/*
 * Opens the channel picker through NewsNavigator and checks that it lists the channels of every
 * recommended group. The data arrives in two stages. The recommended-channel lookup returns groups
 * 41 and 42, and each group id has its own index endpoint stubbed with that group's channels. All
 * three channel names therefore appear only after both follow-up requests have been answered.
 */
package com.lanvatia.commlib.news.view.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.news.manager.NewsNavigator;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.common.CommonConstants;
import com.lanvatia.nflib.data.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URL;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Pick the channel of a new article from the recommended channels. */
public class ChannelSelectActivityTest extends ServerTestCase {

    /**
     * Shared success prefix; each reply appends its data object and the closing brace of the outer
     * object.
     */
    private static final String OK = "{\"errcode\":0,\"errmsg\":\"\",\"data\":";

    @Test
    public void channelsOfEveryGroupAreListed() throws Exception {
        reply(new URL(ApiClient.buildHtmlPath(AppConfig.getCircleByNameUrl(), CommonConstants.recommendChannelKey)).getPath(),
                OK + "{\"result\":[{\"id\":41,\"name\":\"本地\",\"code\":\"bendi\"},{\"id\":42,\"name\":\"三农\",\"code\":\"sannong\"}]}}");
        reply(new URL(AppConfig.getIndexUrl("41")).getPath(), OK + "{\"result\":["
                + "{\"id\":51,\"name\":\"农技\",\"code\":\"nongji\"},{\"id\":52,\"name\":\"政策\",\"code\":\"zhengce\"}]}}");
        reply(new URL(AppConfig.getIndexUrl("42")).getPath(), OK + "{\"result\":[{\"id\":53,\"name\":\"乡村游\",\"code\":\"xiangcunyou\"}]}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NewsNavigator.openChannelSelect(host, "1", "");
        ChannelSelectActivity select = Robolectric.buildActivity(ChannelSelectActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        RecyclerView list = select.findViewById(R.id.rv_list);
        // A non-empty adapter shows that the first group has arrived; settle then lets the
        // remaining group request finish before any text is looked up.
        await(() -> list.getAdapter().getItemCount() > 0);
        settle();
        View root = select.getWindow().getDecorView();
        // Layout is forced so that findText can reach the bound rows.
        layout(root);
        assertNotNull(findText(root, "农技"));
        assertNotNull(findText(root, "政策"));
        assertNotNull(findText(root, "乡村游"));
    }
}
