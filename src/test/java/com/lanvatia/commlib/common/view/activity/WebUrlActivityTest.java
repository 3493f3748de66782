/*
 * Opens the web container through RouteNavigator.openWebUrl and inspects the JavaScript interface
 * the page registers under the name native. open builds the activity from the intent the navigator
 * starts. page finds the Robolectric shadow of the system WebView behind the SDK WebView, where
 * loaded URLs and interfaces are recorded. The tests drive the bridge directly. Its QR call must
 * start the scan screen, and its bank pay call must post an order and hand the reply back through
 * a javascript: URL. An empty order number or price must be refused with a toast before any
 * request goes out.
 */
package com.lanvatia.commlib.common.view.activity;

import android.content.Intent;
import android.view.ViewGroup;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.support.WebAppJsBridge;
import com.lanvatia.nflib.ServerTestCase;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An H5 page in the web container, whose JS calls reach the app, and CCB pay from a page. */
public class WebUrlActivityTest extends ServerTestCase {

    /**
     * openWebUrl takes no context, so its start is recorded on the application shadow; the intent
     * is consumed there and replayed with setup().
     */
    private WebUrlActivity open(String url) {
        RouteNavigator.openWebUrl(url, "430903100200", "龙光桥村");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(WebUrlActivity.class, intent).setup().get();
    }

    /** The system web view under the page's X5 view. */
    private static ShadowWebView page(WebUrlActivity web) {
        // Every child is scanned and the last WebView found is kept; if there is none, x5 stays
        // null and getView() throws a NullPointerException.
        ViewGroup container = web.findViewById(R.id.web_container);
        WebView x5 = null;
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof WebView) x5 = (WebView) container.getChildAt(i);
        }
        // getView() returns the underlying system view, and its shadow is what records loaded URLs
        // and added interfaces.
        return shadowOf((android.webkit.WebView) x5.getView());
    }

    @Test
    public void pageLoadsAndItsScanCallOpensTheScanner() {
        WebUrlActivity web = open(server.url() + "/h5/notice.html");

        // The interface object is fetched by name from the shadow and called directly, instead of
        // being invoked from page script.
        WebAppJsBridge bridge = (WebAppJsBridge) page(web).getJavascriptInterface("native");
        bridge.openCameraForQR();
        // The scanner may be started either for a result or plainly, so either queue counts;
        // getNextStartedActivity then returns it either way.
        await(() -> shadowOf(web).peekNextStartedActivityForResult() != null || shadowOf(web).peekNextStartedActivity() != null);
        Intent scan = shadowOf(web).getNextStartedActivity();
        assertEquals(TwoCodeActivity.class.getName(), scan.getComponent().getClassName());
    }

    @Test
    public void ownPageWithoutQueryGetsItsParametersAfterAQuestionMark() {
        // The URL has no query of its own, so the activity's appended parameters must begin with ?
        // and start with reqTime.
        RouteNavigator.openWebUrl(server.url() + "/h5/notice", "430903100200", "龙光桥村");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Only create() is run, and that is enough for the page URL to be loaded and recorded.
        WebUrlActivity web = Robolectric.buildActivity(WebUrlActivity.class, intent).create().get();
        String url = page(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.url() + "/h5/notice?reqTime="));
    }

    @Test
    public void ccbPayAnsweredUnpaidIsHandedBackToThePage() throws Exception {
        UserSession.setUserId("1");
        // The dictionary reply supplies TXCODE, MERCHANTID and PAYTXCODE; the order body is later
        // checked for the TXCODE value taken from here.
        reply(new URL(AppConfig.getDicUrl()).getPath(), "{\"data\":[{\"code\":\"TXCODE\",\"memo\":\"HT0001\"},"
                + "{\"code\":\"MERCHANTID\",\"memo\":\"105000\"},{\"code\":\"PAYTXCODE\",\"memo\":\"520100\"}]}");
        reply("/pay/pbank", "{\"SUCCESS\":\"true\",\"Svc_ID\":\"svc77\"}");
        WebUrlActivity web = open(server.url() + "/h5/order.html");
        WebAppJsBridge bridge = (WebAppJsBridge) page(web).getJavascriptInterface("native");
        // The arguments are order number, price and goods name; all three are non-empty, so the
        // order request goes out.
        bridge.ccbBankPay("T20240301", "0.01", "化肥一袋");

        // The result comes back as a loaded javascript:ccbBankPayResult(...) URL, so polling the
        // last loaded URL is how completion is seen.
        await(() -> page(web).getLastLoadedUrl().startsWith("javascript:ccbBankPayResult("));
        String script = page(web).getLastLoadedUrl();
        // The check needs only SUCCESS and false somewhere in the script, not any particular JSON
        // shape.
        assertTrue(script, script.contains("SUCCESS") && script.contains("false"));
        String order = server.requests("/pay/pbank").get(0).body;
        // The first recorded body must carry the dictionary's TXCODE and the fixed TrdPCt_ID_ID
        // value.
        assertTrue(order, order.contains("TXCODE=HT0001") && order.contains("TrdPCt_ID_ID=5421@1"));
    }

    @Test
    public void ccbPayWithoutOrderOrPriceIsRefused() {
        UserSession.setUserId("1");
        WebUrlActivity web = open(server.url() + "/h5/order.html");
        WebAppJsBridge bridge = (WebAppJsBridge) page(web).getJavascriptInterface("native");
        // An empty order number is refused first, then an empty price; each shows its own toast
        // before the call returns.
        bridge.ccbBankPay("", "0.01", "化肥一袋");
        assertTrue(ShadowToast.showedToast("订单号不能为空"));
        bridge.ccbBankPay("T20240301", "", "化肥一袋");
        assertTrue(ShadowToast.showedToast("价格不能为空"));
        // settle lets pending work run, so that any request started by the refused calls would be
        // recorded before the check.
        settle();
        // No request ending in /code.html may appear among the recorded .html requests.
        assertTrue(server.requests(".html").stream().noneMatch(r -> r.path.endsWith("/code.html")));
    }
}
