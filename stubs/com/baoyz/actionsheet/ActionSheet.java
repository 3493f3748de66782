/* Stand-in for ActionSheet (baoyz): a support Fragment that lays a dimmed overlay over the activity's
   content with a column of buttons and a cancel button at the bottom. A tap on a button reports its
   index to the listener; every close reports onDismiss (stubs/, not the real library).
   The views are built in code; the theme the callers set (R.style.ActionSheetStyleiOS7) is not read. */
package com.baoyz.actionsheet;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActionSheet extends Fragment {

    private static final String ARG_CANCEL_TITLE = "cancel_button_title";
    private static final String ARG_OTHER_TITLES = "other_button_titles";
    private static final String ARG_CANCELABLE_OUTSIDE = "cancelable_ontouchoutside";

    private ActionSheetListener listener;
    private boolean dismissed = true;
    private boolean isCancel = true;
    private ViewGroup host;
    private View overlay;

    public interface ActionSheetListener {
        /** Called once when the sheet closes; isCancel is false only after a button other than cancel. */
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        /** index follows the order of setOtherButtonTitles. */
        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    private String backStackName() {
        return "ActionSheet@" + System.identityHashCode(this);
    }

    void show(FragmentManager manager, String tag) {
        if (!dismissed || manager.isDestroyed()) {
            return;
        }
        dismissed = false;
        manager.beginTransaction()
                .add(this, tag)
                .addToBackStack(backStackName())
                .commitAllowingStateLoss();
    }

    /** Closes the sheet; the back key closes it the same way (it sits on the back stack). */
    public void dismiss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        FragmentManager manager = getFragmentManager();
        if (manager != null && !manager.isDestroyed()) {
            manager.popBackStack(backStackName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dismissed = false;
        host = (ViewGroup) getActivity().findViewById(android.R.id.content);
        overlay = buildOverlay();
        // The overlay appears and goes at once, with no animation, while the library's ActionSheet
        // slides the panel in and out and fades the dimmed background.
        host.addView(overlay, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        if (host != null && overlay != null) {
            host.removeView(overlay);
        }
        overlay = null;
        dismissed = true;
        super.onDestroyView();
        if (listener != null) {
            listener.onDismiss(this, isCancel);
        }
    }

    private View buildOverlay() {
        Context context = getActivity();
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        float density = context.getResources().getDisplayMetrics().density;
        int margin = (int) (8 * density);

        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(0x88000000);
        root.setClickable(true);
        if (args.getBoolean(ARG_CANCELABLE_OUTSIDE, true)) {
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isCancel = true;
                    dismiss();
                }
            });
        }

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setPadding(margin, margin, margin, margin);
        panel.setClickable(true);

        String[] titles = args.getStringArray(ARG_OTHER_TITLES);
        if (titles != null) {
            for (int i = 0; i < titles.length; i++) {
                final int index = i;
                TextView button = button(context, titles[i], density);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isCancel = false;
                        if (listener != null) {
                            listener.onOtherButtonClick(ActionSheet.this, index);
                        }
                        dismiss();
                    }
                });
                panel.addView(button, buttonParams(density, i == 0 ? 0 : 1));
            }
        }
        String cancelTitle = args.getString(ARG_CANCEL_TITLE);
        TextView cancel = button(context, cancelTitle == null ? "取消" : cancelTitle, density);
        cancel.getPaint().setFakeBoldText(true);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCancel = true;
                dismiss();
            }
        });
        panel.addView(cancel, buttonParams(density, margin));

        root.addView(panel, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return root;
    }

    private static TextView button(Context context, String text, float density) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.rgb(0x00, 0x7A, 0xFF));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        view.setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(6 * density);
        view.setBackground(background);
        view.setClickable(true);
        return view;
    }

    private static LinearLayout.LayoutParams buttonParams(float density, int topMargin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density));
        params.topMargin = topMargin;
        return params;
    }

    public static class Builder {
        private final Context context;
        private final FragmentManager fragmentManager;
        private String cancelButtonTitle;
        private String[] otherButtonTitles;
        private boolean cancelableOnTouchOutside = true;
        private ActionSheetListener listener;

        public Builder(Context context, FragmentManager fragmentManager) {
            this.context = context;
            this.fragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            cancelButtonTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            otherButtonTitles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        public ActionSheet show() {
            Bundle args = new Bundle();
            args.putString(ARG_CANCEL_TITLE, cancelButtonTitle);
            args.putStringArray(ARG_OTHER_TITLES, otherButtonTitles);
            args.putBoolean(ARG_CANCELABLE_OUTSIDE, cancelableOnTouchOutside);
            ActionSheet sheet = (ActionSheet) Fragment.instantiate(context, ActionSheet.class.getName(), args);
            sheet.listener = listener;
            sheet.show(fragmentManager, "actionSheet");
            return sheet;
        }
    }
}
