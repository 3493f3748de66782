/*
 * Runs one update round: checkUpdate fetches the version reply on a new thread and
 * parseVersionInfo reduces it to data.info. Back on the main thread through mainHandler,
 * onVersionInfo decides between a toast and showUpdateDialog. The dialog's download, install and
 * close callbacks lead to download, to install, and to a cancel of every request tagged
 * DOWNLOAD_TAG. All rounds share one instance and one apk path in the cache directory.
 */
package com.lanvatia.nw.common.launch;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api.MiscApi;
import com.lanvatia.nflib.utils.Logger;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nw.BuildConfig;
import com.lanvatia.nw.widget.UpdateDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

/**
 * 版本更新: asks the server for the latest version (MiscApi.areaGetBuilder, the version url of
 * "android_nw"), offers it in an UpdateDialog, downloads the apk and hands it to the installer.
 * <p>
 * The reply's data.info holds versioncode (compared with this build's VERSION_CODE), versionname,
 * content (the change notes), downloadurl and forceupdate ("1": the dialog cannot be closed
 * without leaving the app).
 */
public class ActivityLauncher {

    private static final String TAG = "ActivityLauncher";
    /**
     * Tag put on the download request, so that closing the dialog can cancel it by tag.
     */
    private static final String DOWNLOAD_TAG = "apk_update";
    private static final String APK_NAME = "update.apk";

    private static ActivityLauncher instance;

    /**
     * Posts results from the worker thread to the UI thread, where the dialog and the toasts must
     * be created.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Created on first use; synchronized so that two threads cannot create two instances.
     */
    public static synchronized ActivityLauncher getInstance() {
        if (instance == null) {
            instance = new ActivityLauncher();
        }
        return instance;
    }

    /**
     * The check made when the main screen starts.
     *
     * @param showLatestTip whether to tell the user when no newer version exists
     */
    public void launch(Activity activity, boolean showLatestTip) {
        checkUpdate(activity, showLatestTip);
    }

    /**
     * Runs the version request off the main thread and answers on it.
     *
     * @param showLatestTip whether to tell the user when no newer version exists (or the check
     *                      failed); false keeps a startup check silent
     */
    public void checkUpdate(final Activity activity, final boolean showLatestTip) {
        // areaGetBuilder returns the reply body itself, so it is called on a plain worker thread
        // rather than on the main one.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject info = null;
                try {
                    info = parseVersionInfo(MiscApi.areaGetBuilder());
                } catch (Exception e) {
                    Logger.warn(TAG, "version check failed: " + e);
                }
                final JSONObject result = info;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onVersionInfo(activity, result, showLatestTip);
                    }
                });
            }
        }).start();
    }

    /**
     * @return data.info of a successful reply, or null
     */
    private static JSONObject parseVersionInfo(String body) {
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        JSONObject root = JSON.parseObject(body);
        // A missing errcode reads as 0 through getIntValue, so only a present non-zero code counts
        // as an error.
        if (root == null || root.getIntValue("errcode") != 0) {
            return null;
        }
        JSONObject data = root.getJSONObject("data");
        return data == null ? null : data.getJSONObject("info");
    }

    private void onVersionInfo(Activity activity, JSONObject info, boolean showLatestTip) {
        // The reply may arrive after the user has left the screen; a finishing activity gets
        // neither a toast nor a dialog.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (info == null) {
            if (showLatestTip) {
                ToastUtils.show("检查更新失败，请稍后重试");
            }
            return;
        }
        // A missing versioncode reads as 0 and so never counts as newer. E.g. server 12 against
        // build 11, with a download url, opens the dialog; server 11 or 12 against build 12 only
        // toasts, and only when showLatestTip is set.
        int versionCode = info.getIntValue("versioncode");
        String downloadUrl = info.getString("downloadurl");
        if (versionCode <= BuildConfig.VERSION_CODE || TextUtils.isEmpty(downloadUrl)) {
            if (showLatestTip) {
                ToastUtils.show("当前已是最新版本");
            }
            return;
        }
        // Only the exact string "1" makes the update forced; any other value, or none, leaves it
        // optional.
        showUpdateDialog(activity, info.getString("versionname"), info.getString("content"),
                downloadUrl, "1".equals(info.getString("forceupdate")));
    }

    private void showUpdateDialog(final Activity activity, String versionName, String content,
                                  final String downloadUrl, boolean force) {
        final UpdateDialog dialog = new UpdateDialog(activity, force);
        // The same file is used for downloading and for installing: the update folder of the cache
        // directory, file update.apk.
        final File apkFile = new File(new File(activity.getCacheDir(), "update"), APK_NAME);
        dialog.setOnDownloadListener(new UpdateDialog.OnDownloadListener() {
            @Override
            public void onDownload() {
                download(activity, dialog, downloadUrl, apkFile);
            }
        });
        dialog.setOnInstallListener(new UpdateDialog.OnInstallListener() {
            @Override
            public void onInstall() {
                install(activity, apkFile);
            }
        });
        dialog.setOnCloseListener(new UpdateDialog.OnCloseListener() {
            @Override
            public void onClose() {
                // Closing stops a download that is still running.
                OkHttpUtils.getInstance().cancelTag(DOWNLOAD_TAG);
            }
        });
        // The dialog builds its views in onCreate, so texts are set after show().
        dialog.show();
        dialog.setVersion("V" + (versionName == null ? "" : versionName));
        dialog.setContent(content == null ? "" : content);
        dialog.setUpdateMis(force ? "本次为重要更新，请更新后使用" : "");
    }

    private void download(final Activity activity, final UpdateDialog dialog, String url, final File apkFile) {
        // Progress 1 with the text 0% marks a running download before the first byte arrives.
        dialog.setDownloadState();
        dialog.setProgress(1);
        dialog.refreshProgress("0%");
        OkHttpUtils.get().url(url).tag(DOWNLOAD_TAG).build()
                .execute(new FileCallBack(apkFile.getParent(), apkFile.getName()) {
                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // Kept between 1 and 99 while running: 0 means "not started" and 100
                        // "ready to install" to the dialog.
                        int percent = Math.max(1, Math.min(99, (int) (progress * 100)));
                        // E.g. progress 0.004 gives 0 and shows 1%; a finished 1.0 gives 100 and
                        // still shows 99% until onResponse sets 100.
                        dialog.setProgress(percent);
                        dialog.refreshProgress(percent + "%");
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        dialog.setProgress(100);
                        dialog.refreshProgress("安装");
                        // Installs straight away; the install listener lets the user start the
                        // install again from the same file.
                        install(activity, response);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.warn(TAG, "apk download failed: " + e);
                        // Progress 0 with the text 重新下载 puts the dialog back in the state of a
                        // download that has not started.
                        dialog.setProgress(0);
                        dialog.refreshProgress("重新下载");
                        ToastUtils.show("下载失败，请重试");
                    }
                });
    }

    private void install(Activity activity, File apkFile) {
        // A missing file, e.g. after the cache was cleared, only produces a toast.
        if (!apkFile.exists()) {
            ToastUtils.show("安装包不存在，请重新下载");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Files of the app are shared with the installer through its FileProvider.
            uri = FileProvider.getUriForFile(activity, BuildConfig.APPLICATION_ID + ".fileprovider", apkFile);
            // The installer gets read access to this one uri through the intent.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets the installer start in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
