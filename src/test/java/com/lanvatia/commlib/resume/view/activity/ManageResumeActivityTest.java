package com.lanvatia.commlib.resume.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanvatia.commlib.R;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** See my resumes with their completeness, and go on to create one. */
public class ManageResumeActivityTest extends ServerTestCase {

    @Test
    public void resumesAreListedAndCreateOpens() throws Exception {
        UserSession.setUserId("1");
        reply(new URL(AppConfig.getResumeUrl()).getPath() + "/list/1.html", "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"resumes\":["
                + "{\"info\":{\"id\":\"12\",\"jobs\":\"6\",\"workyear\":\"3\",\"updatetime\":\"2024-03-01\"},\"works\":[{\"company\":\"饭店\"}],\"labels\":[]}]}}");

        ARouter.getInstance().build("/comm/resume").navigation();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ManageResumeActivity manage = Robolectric.buildActivity(ManageResumeActivity.class, open).setup().get();
        await(() -> {
            ListView list = manage.findViewById(R.id.list_resume);
            return list.getAdapter() != null && list.getAdapter().getCount() == 2; // the resume and the footer
        });
        ListView list = manage.findViewById(R.id.list_resume);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("服务员 1-3年", ((TextView) row.findViewById(R.id.txt_resume_name)).getText().toString());
        assertEquals("80%完整", ((TextView) row.findViewById(R.id.txt_resume_integrity)).getText().toString());

        View footer = list.getAdapter().getView(1, null, list);
        footer.findViewById(R.id.txt_resume_foot_create).performClick();
        Intent create = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CreateResumeActivity.class.getName(), create.getComponent().getClassName());
    }

    @Test
    public void withNoResumesTheCreateFooterIsShown() throws Exception {
        UserSession.setUserId("1");
        reply(new URL(AppConfig.getResumeUrl()).getPath() + "/list/1.html", "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"resumes\":null}}");

        ManageResumeActivity manage = Robolectric.buildActivity(ManageResumeActivity.class).setup().get();
        await(() -> ((ListView) manage.findViewById(R.id.list_resume)).getAdapter() != null);
        ListView list = manage.findViewById(R.id.list_resume);
        assertEquals(1, list.getAdapter().getCount()); // the footer alone
    }
}
