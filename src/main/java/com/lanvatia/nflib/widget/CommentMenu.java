package com.lanvatia.nflib.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Small menu for one's own comment: 复制 (copies the comment text), 删除 (asks the callback to
 * delete it) and 取消. Each flag given to the constructor shows one of the rows. The owner
 * dismisses the menu after a delete.
 */
public class CommentMenu extends Dialog {
    private final Activity activity;
    private String content;
    private MenuCallback callback;

    public CommentMenu(Activity activity, boolean showCopy, boolean showCancel, boolean showDelete) {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout menuLayout = new LinearLayout(activity);
        menuLayout.setOrientation(LinearLayout.VERTICAL);
        menuLayout.setBackgroundColor(Color.WHITE);
        if (showCopy) {
            addItem(menuLayout, "复制", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    copyContent();
                    dismiss();
                }
            });
        }
        if (showDelete) {
            addItem(menuLayout, "删除", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onDelete();
                    } else {
                        dismiss();
                    }
                }
            });
        }
        if (showCancel) {
            addItem(menuLayout, "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        setContentView(menuLayout);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout((int) (activity.getResources().getDisplayMetrics().widthPixels * 0.7f),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void addItem(LinearLayout menuLayout, String text, View.OnClickListener listener) {
        float density = activity.getResources().getDisplayMetrics().density;
        if (menuLayout.getChildCount() > 0) {
            View line = new View(activity);
            line.setBackgroundColor(0xFFE6E6E6);
            menuLayout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));
        }
        TextView item = new TextView(activity);
        item.setText(text);
        item.setTextColor(0xFF333333);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        item.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (16 * density);
        item.setPadding(padding, 0, padding, 0);
        item.setOnClickListener(listener);
        menuLayout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
    }

    private void copyContent() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("comment", content == null ? "" : content));
            Toast.makeText(activity, "已复制", Toast.LENGTH_SHORT).show();
        }
    }

    /** The comment text that 复制 puts on the clipboard. */
    public void setContent(String content) {
        this.content = content;
    }

    public void setMenuCallback(MenuCallback callback) {
        this.callback = callback;
    }

    /** Same as setMenuCallback. */
    public void setCallback(MenuCallback callback) {
        this.callback = callback;
    }

    /**
     * Told when 删除 is tapped. Callers implement the delete under one of three names; the menu
     * calls onDelete, which by default hands on to onDeleteClick and then to onConfirm, so exactly
     * the one method a caller overrides runs.
     */
    public interface MenuCallback {
        default void onDelete() {
            onDeleteClick();
        }

        default void onDeleteClick() {
            onConfirm();
        }

        default void onConfirm() {
        }
    }
}
