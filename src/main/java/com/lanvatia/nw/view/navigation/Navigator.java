/*
 * Static helpers that start the app's screens from any Context. A few of them attach extras that
 * the target screen reads: "key_phone_numb" for the verification login and "imgUrl" for the ad
 * splash.
 */
package com.lanvatia.nw.view.navigation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lanvatia.commlib.user.view.activity.UserInfoActivity;
import com.lanvatia.nw.view.activity.AdSplashActivity;
import com.lanvatia.nw.view.activity.DynamicActivity;
import com.lanvatia.nw.view.activity.MainActivity;
import com.lanvatia.nw.view.activity.RegisteredActivity;
import com.lanvatia.nw.view.activity.VerificationLoginActivtity;
import com.lanvatia.nw.view.activity.WelcomeSplash;

public class Navigator {

    /**
     * The phone number travels under the "key_phone_numb" extra key, so the login screen must read
     * that same key.
     */
    public static void startVerificationLogin(Context context, String phoneNum) {
        Intent intent = new Intent(context, VerificationLoginActivtity.class);
        intent.putExtra("key_phone_numb", phoneNum);
        context.startActivity(intent);
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
     * needed. A null number becomes "tel:null".
     */
    public static void dial(Context context, String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
        context.startActivity(intent);
    }

    public static void startRegistered(Context context) {
        context.startActivity(new Intent(context, RegisteredActivity.class));
    }

    public static void startUserInfo(Context context) {
        context.startActivity(new Intent(context, UserInfoActivity.class));
    }

    public static void startDynamic(Context context) {
        context.startActivity(new Intent(context, DynamicActivity.class));
    }

    public static void startWelcome(Context context) {
        context.startActivity(new Intent(context, WelcomeSplash.class));
    }

    public static void startMain(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }
    
    /**
     * The image address is passed under the "imgUrl" extra.
     */
    public static void startAdSplash(Context context, String imgUrl) {
        Intent intent = new Intent(context, AdSplashActivity.class);
        intent.putExtra("imgUrl", imgUrl);
        context.startActivity(intent);
    }
    
}
