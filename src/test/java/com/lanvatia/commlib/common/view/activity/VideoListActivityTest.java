/*
 * Seeds a logged-in user and area, then registers a one-item recommendation reply at the path the
 * feed requests. It opens the feed the way the home grid does: an item with code yicunvideo goes
 * through ItemRouter, and the intent that starts is replayed to build VideoListActivity. The test
 * waits for the adapter to hold the item and checks the theme alias that was sent. It then lays
 * the list out and reads the first row's texts.
 */
package com.lanvatia.commlib.common.view.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.BaseTitleGridBean;
import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.CommonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The short-video feed shows the recommended videos of the area. */
public class VideoListActivityTest extends ServerTestCase {

    @Test
    public void recommendedVideosAreShown() throws Exception {
        UserSession.setUserId("1");
        UserSession.setAreaId("430903100200");
        // The area passed to the URL is derived from the session code in the same way the feed
        // derives it; if they differed, the reply would never be matched.
        String area = CommonUtils.truncateRegionCode("430903100200", 1);
        // Only the path serves as the key for reply and server.requests, so the query the activity
        // adds does not need to be known here.
        String path = new URL(AppConfig.recommendCircleListUrl(area)).getPath();
        reply(path, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"lastid\":\"-1\",\"friends\":[{\"id\":\"501\",\"userId\":\"9\","
                + "\"userNick\":\"李四\",\"textField\":\"收稻谷啦\",\"content\":{\"videos\":[\"http://127.0.0.1/v.mp4\"]}}]}}");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BaseTitleGridBean item = new BaseTitleGridBean();
        item.itemscode = "yicunvideo";
        item.TitleName = "易村视频";
        // Both itemscode and TitleName are set, as a grid item arriving from the server would have
        // them; the start is recorded on the host's shadow.
        ItemRouter.dispatchGridItemWithArea(host, item, "430903100200");
        VideoListActivity videos = Robolectric.buildActivity(VideoListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        RecyclerView list = videos.findViewById(R.id.rv_list);
        // The reply arrives asynchronously, so the count is polled instead of being checked right
        // after setup.
        await(() -> list.getAdapter().getItemCount() == 1);
        // themealias is read from the query of the first request recorded on that path.
        assertEquals("cunzhuangguihua", server.requests(path).get(0).query.get("themealias"));
        // Without a measure and layout pass no row is bound, and
        // findViewHolderForAdapterPosition(0) would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The row shows the nick with a leading @, while the post text is shown unchanged.
        assertEquals("@李四", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("收稻谷啦", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
    }
}
