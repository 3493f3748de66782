/* Stand-in for the CCB shared-purse payment SDK (com.purse.ccbsharedpursesdk), a vendor SDK that no
   registry serves (stubs/, not the real library). The SDK is obfuscated and its real names are
   unknown, so the obfuscated names the app uses are kept: b_2 is a payment and b_2.a_2 its builder
   (a(Activity), a(listener), a(String params), a() = build; then a() = pay).
   No CCB app or bank gateway is reachable here, so a payment is never made: pay answers the result
   listener, on the main thread, with a not-paid result in the gateway's field names:
   {"SUCCESS":"false","ERRORMSG":"..."}. */
package com.purse.ccbsharedpursesdk.d;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class b_2 {
    private final Activity activity;
    private final com.purse.ccbsharedpursesdk.c.a_2 listener;
    private final String params;

    private b_2(a_2 builder) {
        this.activity = builder.activity;
        this.listener = builder.listener;
        this.params = builder.params;
    }

    /** Pays: here always answers not paid. */
    public void a() {
        if (listener == null) return;
        final String result = notPaid("未支付：本机没有建行支付应用，无法连接建行支付");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.sendMessage(result);
            }
        });
    }

    private static String notPaid(String message) {
        try {
            return new JSONObject().put("SUCCESS", "false").put("ERRORMSG", message).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static class a_2 {
        private Activity activity;
        private com.purse.ccbsharedpursesdk.c.a_2 listener;
        private String params;

        public a_2 a(Activity activity) {
            this.activity = activity;
            return this;
        }

        public a_2 a(com.purse.ccbsharedpursesdk.c.a_2 listener) {
            this.listener = listener;
            return this;
        }

        public a_2 a(String params) {
            this.params = params;
            return this;
        }

        public b_2 a() {
            return new b_2(this);
        }
    }
}
