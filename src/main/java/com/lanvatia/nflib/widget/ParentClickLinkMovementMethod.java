/*
 * A LinkMovementMethod that passes a finger lift that no link handled to the TextView's parent as
 * a click. getSharedInstance creates one instance on its first call and returns that instance
 * afterwards, so many TextViews can share it.
 */
package com.lanvatia.nflib.widget;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

/**
 * TextView中带有ClickableSpan,父布局的onClick将失效，本LinkMovementMethod将弥补此缺陷
 * <pre>
 * TextView textView = new TextView(this);
 * textView.setMovementMethod(ParentClickLinkMovementMethod.getSharedInstance());
 * </pre>
 */
public class ParentClickLinkMovementMethod extends LinkMovementMethod {
    private static ParentClickLinkMovementMethod _instance;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        boolean ret = super.onTouchEvent(widget, buffer, event);
        // Only ACTION_UP is forwarded, and only when the superclass returned false; every other
        // event returns the superclass result unchanged.
        if (!ret && event.getAction() == MotionEvent.ACTION_UP) {
            ViewParent parentView = widget.getParent();
            if (parentView instanceof ViewGroup) {
                // If the parent is not a ViewGroup, no click is sent.
                return ((ViewGroup) parentView).performClick();
            }
        }

        return ret;
    }

    public static ParentClickLinkMovementMethod getSharedInstance() {
        if (_instance == null) {
            _instance = new ParentClickLinkMovementMethod();
        }
        return _instance;
    }
}
