/*
 * A text span drawn in the nf_orange color without an underline; tapping it passes
 * AppConfig.getLinkUrl() to RouteNavigator.openWebUrl.
 */
package com.lanvatia.nflib.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.AppConfig;

public class OrangeClickableSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        // The superclass applies the default link color and underline first; the two lines after
        // it override both.
        super.updateDrawState(ds);
        ds.setColor(BaseApplication.getAppContext().getResources().getColor(R.color.nf_orange));
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        RouteNavigator.openWebUrl(AppConfig.getLinkUrl(),"");
    }
}
