/* Stand-in for the Umeng WeChat callback activity (com.umeng.weixin), which no registry serves
   (stubs/, not the real library). No WeChat app is installed here, so nothing ever calls back;
   if the activity is started anyway, it has no result to hand on and closes at once. */
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
