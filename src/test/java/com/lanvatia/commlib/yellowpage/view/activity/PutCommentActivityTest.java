/*
 * Covers the merchant comment screen that YellowPageNavigator opens for merchant 88. A comment
 * with a rating is posted with its star level, merchant id, text and user id. Text without a
 * rating is refused before any request. open() signs in user 1 and builds the screen from the
 * navigator's own Intent, so the merchant id arrives the way a real caller sends it.
 */
package com.lanvatia.commlib.yellowpage.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.yellowpage.shop.YellowPageNavigator;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Comment on a merchant. */
public class PutCommentActivityTest extends ServerTestCase {

    private PutCommentActivity open() {
        UserSession.setUserId("1");
        Activity shop = Robolectric.buildActivity(Activity.class).setup().get();
        YellowPageNavigator.openComment(shop, "88");
        Intent intent = shadowOf(shop).getNextStartedActivity();
        // The activity is built only after the user id is set, so it sees user 1 from its start.
        return Robolectric.buildActivity(PutCommentActivity.class, intent).setup().get();
    }

    @Test
    public void ratedCommentIsPosted() throws Exception {
        String path = new URL(AppConfig.CommentAdd()).getPath();
        reply(path, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{}}");
        PutCommentActivity comment = open();
        ((RatingBar) comment.findViewById(R.id.rb_comment)).setProgress(4);
        ((EditText) comment.findViewById(R.id.et_comment)).setText("服务很好");
        comment.findViewById(R.id.ll_put).performClick();

        await(comment::isFinishing);
        String sent = server.requests(path).get(0).lanvaTiaJson();
        // setProgress(4) on the rating bar comes through as level 4, an unquoted JSON number.
        assertTrue(sent, sent.contains("\"level\":4") && sent.contains("\"infoid\":\"88\"")
                && sent.contains("\"content\":\"服务很好\"") && sent.contains("\"userid\":\"1\""));
    }

    @Test
    public void commentWithoutStarsIsRefused() throws Exception {
        PutCommentActivity comment = open();
        ((EditText) comment.findViewById(R.id.et_comment)).setText("服务很好");
        comment.findViewById(R.id.ll_put).performClick();
        // Pumps the looper for a second, so a request that was sent anyway would be recorded
        // before the server's log is checked empty.
        settle();
        assertTrue(ShadowToast.showedToast("请选择点评星级"));
        assertTrue(server.requests(new URL(AppConfig.CommentAdd()).getPath()).isEmpty());
    }
}
