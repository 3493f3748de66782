/*
 * Starts the news screens from any caller holding a Context, passing each screen its inputs as
 * intent extras under fixed keys. Publishing is routed through the column select screen rather
 * than straight to the editor, and the editor itself is opened through RichEditorNavigator.
 */
package com.lanvatia.commlib.news.manager;

import android.content.Context;
import android.content.Intent;

import com.lanvatia.commlib.news.view.activity.ChannelSelectActivity;
import com.lanvatia.commlib.news.view.activity.ColumnSelectActivity;
import com.lanvatia.commlib.news.view.activity.NewsColumnsSettingActivity;
import com.lanvatia.commlib.news.view.activity.NewsRecordActivity;
import com.lanvatia.commlib.news.view.activity.NewsWebActivity;
import com.lanvatia.commlib.richeditor.model.EContenBean;
import com.lanvatia.commlib.richeditor.utils.RichEditorNavigator;

public class NewsNavigator {

    public static void openColumnSettings(Context context) {
        Intent intent = new Intent(context, NewsColumnsSettingActivity.class);
        context.startActivity(intent);
    }

    public static void openRecords(Context context) {
        context.startActivity(new Intent(context, NewsRecordActivity.class));
    }

    public static void openChannelSelect(Context context, String type, String code) {
        Intent intent = new Intent(context, ChannelSelectActivity.class);
        intent.putExtra("type", type);
        // The code argument travels under the extra key author, so the receiving screen must read
        // it from there.
        intent.putExtra("author", code);
        context.startActivity(intent);
    }

    public static void openColumnSelect(Context context, EContenBean contenBean) {
        Intent intent = new Intent(context, ColumnSelectActivity.class);
        // contenBean is put as an extra, so EContenBean must be storable in an intent, as
        // Serializable or Parcelable.
        intent.putExtra("contenBean", contenBean);
        context.startActivity(intent);
    }

    /**
     * Publishing starts at column select, which then opens the editor.
     */
    public static void openPublish(Context context, EContenBean contenBean) {
        openColumnSelect(context, contenBean);
    }

    public static void openEditor(Context context, EContenBean contenBean) {
        RichEditorNavigator.openEditor(context, contenBean);
    }

    public static void openWeb(Context context, String url) {
        Intent intent = new Intent(context, NewsWebActivity.class);
        // The URL is passed through unchanged under the key url.
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
