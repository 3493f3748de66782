/*
 * Static helpers that start the preview, template-preview and editor screens. Each one passes the
 * given bean as a Parcelable intent extra.
 */
package com.lanvatia.commlib.richeditor.utils;

import android.content.Context;
import android.content.Intent;

import com.lanvatia.commlib.richeditor.model.EContenBean;
import com.lanvatia.commlib.richeditor.view.acitivty.EditorActivity;
import com.lanvatia.commlib.richeditor.view.acitivty.PreviewActivity;
import com.lanvatia.commlib.zone.view.activity.PreviewTemplateWebActivity;

public class RichEditorNavigator {

    /**
     * 跳转浏览界面
     */
    public static void previewContent(Context context, EContenBean contenBean) {
        Intent intent = new Intent(context, PreviewActivity.class);
        // PreviewActivity reads the bean back under this same "contenBean" key in its `initViews`.
        intent.putExtra("contenBean", contenBean);
        context.startActivity(intent);
    }

    /**
     * 在webview中预览模板消息
     */
    public static void previewTemplate(Context context, EContenBean contenBean) {
        Intent intent = new Intent(context, PreviewTemplateWebActivity.class);
        // This screen's extra key is spelled "contentBean", unlike the other two helpers, so the
        // receiving activity must read exactly this key.
        intent.putExtra("contentBean", contenBean);
        context.startActivity(intent);
    }

    /**
     * 跳转编辑界面
     */
    public static void openEditor(Context context, EContenBean contenBean) {
        Intent intent = new Intent(context, EditorActivity.class);
        intent.putExtra("contenBean", contenBean);
        context.startActivity(intent);
    }
}
