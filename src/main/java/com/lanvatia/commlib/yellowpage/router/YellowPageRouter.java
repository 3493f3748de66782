/*
 * Static helper that builds the intent for the poster list screen and starts it from the given
 * context. The private constructor keeps it from being instantiated.
 */
package com.lanvatia.commlib.yellowpage.router;

import android.content.Context;
import android.content.Intent;

import com.lanvatia.commlib.yellowpage.view.activity.CuxiaoHaiBaoListActivity;

/**
 * Opens the promotion poster screens of a shop.
 */
public class YellowPageRouter {

    private YellowPageRouter() {
    }

    /**
     * The poster templates of one promotion category, for the shop serviceId. column is the
     * category code the list is loaded for.
     */
    public static void openHaibaoList(Context context, String serviceId, String column) {
        Intent intent = new Intent(context, CuxiaoHaiBaoListActivity.class);
        // The values go under the lowercase keys "serviceid" and "column".
        intent.putExtra("serviceid", serviceId);
        intent.putExtra("column", column);
        context.startActivity(intent);
    }
}
