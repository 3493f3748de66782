/*
 * Starts the mini-program share with a cover address that has no reply written, then waits for the
 * failure toast.
 */
package com.lanvatia.nflib.utils;

import com.lanvatia.nflib.ServerTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The mini-program share, which first fetches its cover image. */
public class WxMiniProgramShareTest extends ServerTestCase {

    @Test
    public void aCoverThatCannotBeFetchedIsReported() throws Exception {
        // No reply was written for this path, so fetching the cover fails.
        String cover = server.url() + "/none.png";
        WxMiniProgramShare.shareMiniProgramHome(RuntimeEnvironment.getApplication(), cover, "村口的油菜花开了", "gh_1");

        await(() -> ShadowToast.showedToast("分享失败"));
    }
}
