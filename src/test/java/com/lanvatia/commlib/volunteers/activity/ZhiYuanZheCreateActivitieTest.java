/*
 * Checks that editing a volunteer activity saves it under its own id and keeps its pictures.
 * saveEdited stubs three paths: the detail for v2, the xiehui organisation list and the save. It
 * then opens the editor with id v2, waits for the form to fill, answers the organisation picker
 * with o1 and submits. Each test only inspects the body sent to the save path.
 */
package com.lanvatia.commlib.volunteers.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.party.model.PartyBranchBean;
import com.lanvatia.nflib.MemberTestCase;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publish or change a volunteer association's activity. */
public class ZhiYuanZheCreateActivitieTest extends MemberTestCase {

    /**
     * Detail fields without braces, so a test can add more fields before closing the object.
     */
    private static final String ACTIVITY = "\"id\":\"v2\",\"subject\":\"清扫村道\",\"starttime\":\"2030-05-01 08:00\","
            + "\"endtime\":\"2030-05-01 11:00\",\"ruleValue\":\"5\",\"address\":\"村委会\",\"content\":\"清扫主干道\",\"signUp\":\"0\"";

    @Test
    public void editedActivityIsSavedUnderItsOwnId() throws Exception {
        String sent = saveEdited("{" + ACTIVITY + "}");
        // The saved body keeps id v2, so the save changes the existing activity.
        assertTrue(sent, sent.contains("\"id\":\"v2\"") && sent.contains("\"subject\":\"清扫村道\""));
    }

    @Test
    public void editedActivityKeepsItsPictures() throws Exception {
        String sent = saveEdited("{" + ACTIVITY + ",\"attachid\":[\"http://127.0.0.1/p1.png\"],\"attachkey\":[\"act/p1.png\"]}");
        // The detail gives attachid as urls and attachkey as keys; the saved attachid must hold
        // the key act/p1.png.
        assertTrue(sent, sent.contains("\"attachid\":[\"act/p1.png\"]"));
    }

    /** Opens the activity of this detail to edit it, picks its organisation and submits it unchanged; gives what was saved. */
    private String saveEdited(String detail) throws Exception {
        // This area id must match the segment in the organisation list path stubbed below.
        UserSession.setAreaId("430101001001");
        reply(new URL(AppConfig.activityDetailPath()).getPath() + "/v2.html", "{\"errcode\":0,\"errmsg\":\"\",\"data\":" + detail + "}");
        // The path holds the area id and xiehui, the orgType extra passed to the editor.
        reply(new URL(AppConfig.branchMemberUrl()).getPath() + "/430101001001/xiehui/list.html",
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"list\":[{\"id\":\"o1\",\"name\":\"青年志愿者协会\"}]}}");
        String save = new URL(AppConfig.saveActivityPath()).getPath();
        reply(save, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZhiYuanZheCreateActivitie.class)
                .putExtra("id", "v2").putExtra("orgType", "xiehui");
        ZhiYuanZheCreateActivitie edit = Robolectric.buildActivity(ZhiYuanZheCreateActivitie.class, intent).setup().get();
        // The form counts as loaded when the organisation field is disabled and the address shows
        // 村委会 from the detail.
        await(() -> !edit.findViewById(R.id.txt_activities_org).isEnabled()
                && "村委会".equals(((TextView) edit.findViewById(R.id.et_activities_address)).getText().toString()));

        PartyBranchBean branch = new PartyBranchBean();
        branch.id = "o1";
        branch.name = "青年志愿者协会";
        // tv_party_modify starts a picker for a result, and the reply to that same intent carries
        // the PartyBranchBean o1 under partyBranchBean.
        edit.findViewById(R.id.tv_party_modify).performClick();
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("partyBranchBean", branch));
        edit.findViewById(R.id.ll_submit).performClick();

        await(edit::isFinishing);
        // Only the first save request is read and returned.
        return server.requests(save).get(0).lanvaTiaJson();
    }
}
