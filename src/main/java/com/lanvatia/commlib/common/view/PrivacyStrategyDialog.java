/*
 * Shows the privacy-policy dialog. The app name is formatted into the privacy_strategy string, and
 * the 《隐私政策》 text in it is made tappable. A tap fetches the agreement address once through
 * MiscApi.loadVersion, caches it in serverUrl and opens it in WebThridUrlActivity; later taps
 * reuse the cached address. The decline button exits the whole app, and the accept button runs
 * whatever listener the caller set beforehand.
 */
package com.lanvatia.commlib.common.view;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.nflib.api.MiscApi;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.data.ActivityStack;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.view.activity.WebThridUrlActivity;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * 描述: 隐私政策
 **/

public class PrivacyStrategyDialog extends DialogFragment implements View.OnClickListener {
    /**
     * A single span instance, built in initLinkSpan, colours the link text and handles its taps.
     */
    private ClickableSpan linkSpan;
    private TextView contentText;
    private TextView yesText;
    private View.OnClickListener yesClickListener;
    /**
     * Starts at 0, so the first tap always passes the debounce.
     */
    private long lastClickTime;
    /**
     * Stays empty until a fetch succeeds. A failed fetch leaves it empty, so the next tap tries
     * again.
     */
    private String serverUrl;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_privacy_strategy, null, false);
        // The span has to exist before initViews attaches it to the text.
        initLinkSpan();
        initViews(view);

        return view;
    }

    private void initViews(View view) {
        contentText = view.findViewById(R.id.content_tv);
        view.findViewById(R.id.no_tv).setOnClickListener(this);
        yesText = view.findViewById(R.id.yes_tv);
        // The listener is read only here, so setYesClickListener must be called before the view is
        // created; a later call never reaches the button.
        yesText.setOnClickListener(yesClickListener);

        // The app name fills the placeholder in the privacy_strategy resource.
        String content = getString(R.string.privacy_strategy, getResources().getString(R.string.app_name));

        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        // indexOf gives the first occurrence; the resource must contain the marker, because a
        // start of -1 makes setSpan throw.
        builder.setSpan(linkSpan, content.indexOf("《隐私政策》"), content.indexOf("《隐私政策》") + "《隐私政策》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // lastIndexOf targets the final occurrence of the same marker.
        builder.setSpan(linkSpan, content.lastIndexOf("《隐私政策》"), content.lastIndexOf("《隐私政策》") + "《隐私政策》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        contentText.setText(builder);
        // Without LinkMovementMethod, taps on the TextView never reach the ClickableSpan.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initLinkSpan() {
        linkSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // The span keeps the default link styling, then recolours the text orange and
                // drops the underline.
                ds.setColor(getResources().getColor(R.color.nf_orange));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View view) {
                // This is a 1500 ms debounce. For example, with an accepted tap at 10000, a tap at
                // 11200 is ignored (1200 ≤ 1500) and one at 11600 is accepted.
                if (System.currentTimeMillis() - lastClickTime <= 1500) return;
                lastClickTime = System.currentTimeMillis();

                // The network is hit only while no address is cached.
                if (TextUtils.isEmpty(serverUrl)) {
                    MiscApi.loadVersion((StringCallback) new CachedStringCallback() {
                        @Override
                        public void onResponse(int returnCode, JSONObject returnValue, String msg, int totalNum) {
                            // Only return code 0 is used. A missing info object or content key
                            // throws, is caught, and nothing opens.
                            if (returnCode == 0) {
                                try {
                                    String content = returnValue.getJSONObject("info").getString("content");
                                    serverUrl = content;
                                    openAgreement();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                } else {
                    openAgreement();
                }
            }
        };
    }

    /**
     * The fetched address and a fixed title are passed to the web activity as extras.
     */
    private void openAgreement() {
        Intent intent = new Intent(getActivity(), WebThridUrlActivity.class);
        intent.putExtra("url", serverUrl);
        intent.putExtra("title", "用户服务协议");
        getActivity().startActivity(intent);
    }

    public void setYesClickListener(View.OnClickListener yesClickListener) {
        this.yesClickListener = yesClickListener;
    }

    /**
     * Only the decline button is wired to this listener, and it closes the whole app.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.no_tv) {
            ActivityStack.getInstance().exitApp(BaseApplication.getAppContext());
        }
    }
}
