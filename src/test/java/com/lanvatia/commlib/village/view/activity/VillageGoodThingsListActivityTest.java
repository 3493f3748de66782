/*
 * Checks that deleting a good-news item from the list reaches the server. The list reply has one
 * item, g1, with userid 1. Its 删  除 button opens a dialog, and 确定 in that dialog sends the removal
 * with the item's id.
 */
package com.lanvatia.commlib.village.view.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.MemberTestCase;
import com.lanvatia.nflib.base.ApiClient;
import com.lanvatia.nflib.data.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;

import static org.junit.Assert.assertTrue;

/** The village good news list (村有喜事). */
public class VillageGoodThingsListActivityTest extends MemberTestCase {

    /**
     * The reply envelope with errcode 0 and an empty errmsg; %s takes the data object.
     */
    private static final String OK = "{\"errcode\":0,\"errmsg\":\"\",\"data\":%s}";

    @Test
    public void ownerDeletingTheirNewsRemovesItOnTheServer() throws Exception {
        // totalpage 1 keeps the list to this single item.
        reply(new URL(ApiClient.buildHtmlPath(AppConfig.getProcessListUrl(), "", "list")).getPath(), String.format(OK,
                "{\"totalpage\":1,\"list\":[{\"id\":\"g1\",\"userid\":\"1\",\"subject\":\"王家嫁女\",\"templateCode\":\"hunli\"}]}"));
        String remove = new URL(AppConfig.getItemRemoveUrl()).getPath();
        reply(remove, String.format(OK, "{}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VillageGoodThingsListActivity.class)
                .putExtra("areacode", "430902101201").putExtra("title", "村有喜事");
        VillageGoodThingsListActivity list = Robolectric.buildActivity(VillageGoodThingsListActivity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_list);
        // layout runs on each poll, because rows and their delete text exist only once the
        // RecyclerView is laid out.
        await(() -> layout(rows) && findText(rows, "删  除") != null);

        findText(rows, "删  除").performClick();
        // The delete waits for confirmation; 确定 in the latest dialog is what sends the request.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        await(() -> server.requests(remove).size() == 1);
        String sent = server.requests(remove).get(0).lanvaTiaJson();
        // The removal body names the item by its id g1.
        assertTrue(sent, sent.contains("\"id\":\"g1\""));
    }
}
