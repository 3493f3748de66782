/*
 * Drives the construction-acceptance application end to end under Robolectric. It stubs four
 * endpoints: the record lookup, the dictionary, the index list and the commit. It then fills the
 * builder form in the data fragment, steps to the camera fragment and on to the result fragment,
 * and finally inspects the JSON body of the commit request. The @Before step stores the station id
 * and community type in preferences, and both values show up again in the stubs and in the
 * asserted body.
 */
package com.lanvatia.commlib.village.view.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.MemberTestCase;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.PrefKeys;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.widget.InputView;
import com.lanvatia.nflib.widget.TipsEditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Apply for construction acceptance of an information station. */
public class AcceptingApplyActivityTest extends MemberTestCase {

    @Before
    public void stationOfficerLoggedIn() {
        // s9 has to match the xinxisheId asserted in the commit body at the end.
        AppPrefs.getInstance().setCreativeString(PrefKeys.INFO_ID, "s9");
        // The dictionary stub's only entry carries this same code, with id 7, and the index stub
        // below is registered for id 7.
        AppPrefs.getInstance().setCreativeString(PrefKeys.INFO_COMMUNITY_TYPE, "cun");
    }

    @Test
    public void builderDataThenPhotosAreSubmittedAndTheResultStepShows() throws Exception {
        reply(new URL(AppConfig.getAcceptingById()).getPath(), "{\"errcode\":0,\"errmsg\":\"\",\"data\":{}}");
        // The dictionary path is the base dictionary URL plus a type-specific suffix.
        reply(new URL(ApiUrls.dictionaryUrl()).getPath() + "/xinxisheyanshou.html",
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"result\":[{\"id\":7,\"code\":\"cun\",\"name\":\"村级站\"}]}}");
        // The index stub returns a single photo slot. That is why the camera list waits for
        // exactly one item, and why the commit body is expected to carry attachName 室内照.
        reply(new URL(AppConfig.getIndexUrl("7")).getPath(),
                "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"result\":[{\"id\":71,\"code\":\"sn0\",\"name\":\"室内照\"}]}}");
        String path = new URL(AppConfig.getAcceptingCommitUrl()).getPath();
        reply(path, "{\"errcode\":0,\"errmsg\":\"\",\"data\":{}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AcceptingApplyActivity.class);
        AcceptingApplyActivity apply = Robolectric.buildActivity(AcceptingApplyActivity.class, intent).setup().get();
        // Fragments are added after setup() returns, so the test waits before reading the data
        // fragment's view.
        await(() -> fragment(apply, "AcceptingDataFragment") != null);

        View data = fragment(apply, "AcceptingDataFragment").getView();
        ((InputView) data.findViewById(R.id.service_view)).setContent("县建设公司");
        ((InputView) data.findViewById(R.id.contact_view)).setContent("李工");
        ((EditText) data.findViewById(R.id.mobile_et)).setText("1380000");
        ((EditText) data.findViewById(R.id.address_et)).setText("县城建设路1号");
        ((TipsEditText) data.findViewById(R.id.desc_et)).setText("站点已按标准建成");
        // 1380000 has only seven digits, so this first commit is refused with the phone-format
        // toast and the flow stays on the data step. The eleven-digit number entered next is
        // accepted.
        data.findViewById(R.id.commit_tv).performClick();
        assertTrue(ShadowToast.showedToast("联系电话格式不正确"));
        ((EditText) data.findViewById(R.id.mobile_et)).setText("13800000002");
        data.findViewById(R.id.commit_tv).performClick();

        // A valid data commit brings in the fragment tagged AcceptingCameraFragment.
        Fragment camera = fragment(apply, "AcceptingCameraFragment");
        RecyclerView photos = camera.getView().findViewById(R.id.recycler_view);
        await(() -> photos.getAdapter().getItemCount() == 1);
        // Committing the photo step sends the commit request, and the result fragment is only
        // awaited after that.
        camera.getView().findViewById(R.id.commit_tv).performClick();
        await(() -> fragment(apply, "AcceptingResultFragment") != null);
        View result = fragment(apply, "AcceptingResultFragment").getView();
        assertEquals("已上传", ((TextView) result.findViewById(R.id.desc_tv)).getText().toString());
        // Reads the first request recorded on the commit path and turns its body into JSON text
        // with lanvaTiaJson.
        String sent = server.requests(path).get(0).lanvaTiaJson();
        assertTrue(sent, sent.contains("\"xinxisheId\":\"s9\"") && sent.contains("\"builderMobile\":\"13800000002\"")
                && sent.contains("\"builderName\":\"县建设公司\"") && sent.contains("\"attachName\":\"室内照\""));
    }

    /**
     * Looks the fragment up by tag. It returns null until the fragment has been added, which the
     * await calls rely on.
     */
    private static Fragment fragment(AcceptingApplyActivity apply, String tag) {
        return apply.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
