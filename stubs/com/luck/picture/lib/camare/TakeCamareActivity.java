/* Stand-in for the forked PictureSelector's TakeCamareActivity: a small screen with two choices.
   "拍摄视频" records a video with the system camera, keeps it as a file in the folder the caller
   gives, and returns that file's path under "url"; "从相册选择" returns "url" = "toselect" so the
   caller opens the video picker instead (stubs/, not the real library).
   Built in code, no layout; declare it in the manifest. */
package com.luck.picture.lib.camare;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;

public class TakeCamareActivity extends Activity {

    /** The result extra: the recorded video's file path, or "toselect". */
    public static final String EXTRA_URL = "url";

    private static final String EXTRA_SAVE_DIR = "take_camare.save_dir";
    private static final String STATE_VIDEO_URI = "video_uri";
    private static final int REQUEST_RECORD = 1;

    private Uri videoUri;

    /**
     * Opens the screen; the result reaches activity.onActivityResult with requestCode.
     * saveDir is the folder recorded videos are kept in; null or empty keeps them where the camera
     * put them.
     */
    public static void toTakeCamareActivity(Activity activity, int requestCode, String saveDir) {
        Intent intent = new Intent(activity, TakeCamareActivity.class);
        intent.putExtra(EXTRA_SAVE_DIR, saveDir);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            videoUri = savedInstanceState.getParcelable(STATE_VIDEO_URI);
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.BLACK);
        root.addView(button("拍摄视频", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                record();
            }
        }));
        root.addView(button("从相册选择", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_URL, "toselect"));
                finish();
            }
        }));
        setContentView(root);
    }

    private Button button(String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        button.setOnClickListener(listener);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) (16 * getResources().getDisplayMetrics().density);
        button.setLayoutParams(params);
        return button;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_VIDEO_URI, videoUri);
    }

    private void record() {
        Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, "VID_" + System.currentTimeMillis());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
            videoUri = getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            // Without a row the camera picks its own place and returns it in the result.
            videoUri = null;
        }
        if (videoUri != null) {
            capture.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
            capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        try {
            startActivityForResult(capture, REQUEST_RECORD);
        } catch (ActivityNotFoundException e) {
            deleteVideoRow();
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
        }
    }

    private void deleteVideoRow() {
        if (videoUri != null) {
            try {
                getContentResolver().delete(videoUri, null, null);
            } catch (RuntimeException ignored) {
                // Leaving the row is harmless.
            }
            videoUri = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_RECORD) {
            return;
        }
        final Uri recorded = data != null && data.getData() != null ? data.getData() : videoUri;
        if (resultCode != RESULT_OK || recorded == null) {
            // Cancelled: stay on this screen.
            deleteVideoRow();
            return;
        }
        final String saveDir = getIntent().getStringExtra(EXTRA_SAVE_DIR);
        // Copying a video can take a while; the result is set on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String path;
                if (saveDir != null && saveDir.length() > 0) {
                    path = PictureFileUtils.copyToDir(TakeCamareActivity.this, recorded, new File(saveDir));
                    if (path != null) {
                        // The video now lives in saveDir only.
                        deleteVideoRow();
                    }
                } else {
                    path = PictureFileUtils.getPath(TakeCamareActivity.this, recorded);
                    if (videoUri != null && !videoUri.equals(recorded)) {
                        // The camera stored the video elsewhere; the row made for it stayed empty.
                        deleteVideoRow();
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (path == null) {
                            Toast.makeText(TakeCamareActivity.this, "视频保存失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        setResult(RESULT_OK, new Intent().putExtra(EXTRA_URL, path));
                        finish();
                    }
                });
            }
        }, "TakeCamare").start();
    }
}
