/*
 * Drives the resume intent editor from start to save. The resume 12 fetch and the submit path are
 * given canned JSON. The screen is opened through ResumeNavigator from a bare host activity, an
 * area is picked, and the form is saved. The final check is on the JSON body the submit path
 * received, not only on what the screen shows.
 */
package com.lanvatia.commlib.resume.view.activity;

import android.app.Activity;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.resume.intent.ResumeNavigator;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.widget.WheelPickerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Change the wished job, salary and area of a resume. */
public class ResumeModifyIntentActivityTest extends ServerTestCase {

    @Test
    public void thePickedAreaIsSaved() throws Exception {
        // Set before any screen is built, so the user id is in place when the resume loads.
        UserSession.setUserId("1");
        // Only the path part of the configured URL is stubbed, and it ends in 12.html to match the
        // id passed to openModifyIntent below.
        reply(new URL(AppConfig.getResumeUrl()).getPath() + "/12.html", "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"resume\":{\"info\":"
                + "{\"id\":\"12\",\"name\":\"张三\",\"mobile\":\"13800000001\",\"gender\":\"1\",\"birthday\":\"1990-01-01\","
                + "\"workyear\":\"3\",\"education\":\"4\",\"salary\":\"2\",\"jobs\":\"6\"}}}}");
        String save = new URL(AppConfig.getResumeSubmitUrl()).getPath();
        reply(save, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ResumeNavigator.openModifyIntent(host, "12");
        // The intent the host recorded as started is replayed here, so the screen gets exactly the
        // extras ResumeNavigator put in it.
        ResumeModifyIntentActivity modify = Robolectric.buildActivity(ResumeModifyIntentActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TextView jobs = modify.findViewById(R.id.ctxt_resume_jobs);
        // Waiting for 服务员 in the jobs field (jobs 6 in the stub) shows the resume has loaded
        // before the area row is touched.
        await(() -> "服务员".contentEquals(jobs.getText()));

        modify.findViewById(R.id.ctxt_resume_addrs).performClick();
        ((WheelPickerDialog) ShadowDialog.getLatestDialog()).findViewById(com.lanvatia.nflib.R.id.tv_ok).performClick();
        assertEquals("益阳", ((TextView) modify.findViewById(R.id.ctxt_resume_addrs)).getText().toString());
        modify.findViewById(R.id.ctxt_resume_creat).performClick();

        await(modify::isFinishing);
        // The first request recorded on the submit path is searched as plain text, so key order
        // and the other fields don't affect the check.
        String sent = server.requests(save).get(0).lanvaTiaJson();
        assertTrue(sent, sent.contains("\"areacode\":\"430900000000\""));
    }
}
