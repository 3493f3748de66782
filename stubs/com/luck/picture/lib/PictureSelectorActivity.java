/* Stand-in for PictureSelector 2.x (LuckSiege): the picker screen. This is NOT the library's grid
   picker: it opens the system picker (Intent.ACTION_GET_CONTENT, several items when the model asks
   for MULTIPLE), offering the camera beside it when isCamera(true), turns the chosen items into file
   paths, makes compressed JPEG copies of images when compress(true), refuses videos longer than
   videoMaxSecond, and returns the items as LocalMedia in the result Intent (read them with
   PictureSelector.obtainMultipleResult) (stubs/, not the real library).
   It has no layout of its own; declare it in the manifest with a translucent theme. */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectorActivity extends Activity {

    static final String EXTRA_MIME_TYPE = "picture_selector.mime_type";
    static final String EXTRA_MAX_SELECT = "picture_selector.max_select";
    static final String EXTRA_MULTIPLE = "picture_selector.multiple";
    static final String EXTRA_CAMERA = "picture_selector.camera";
    static final String EXTRA_COMPRESS = "picture_selector.compress";
    static final String EXTRA_COMPRESS_PATH = "picture_selector.compress_path";
    static final String EXTRA_QUALITY = "picture_selector.quality";
    static final String EXTRA_MIN_COMPRESS_KB = "picture_selector.min_compress_kb";
    static final String EXTRA_VIDEO_QUALITY = "picture_selector.video_quality";
    static final String EXTRA_VIDEO_MAX_SECOND = "picture_selector.video_max_second";
    static final String EXTRA_RECORD_SECOND = "picture_selector.record_second";

    private static final int REQUEST_PICK = 1;
    private static final String STATE_CAMERA_URI = "camera_uri";
    /** Compressed copies are scaled down by powers of two until their longer side is at most this. */
    private static final int MAX_SIDE = 1920;

    private Uri cameraUri;
    private boolean video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        video = getIntent().getIntExtra(EXTRA_MIME_TYPE, PictureConfig.TYPE_IMAGE) == PictureConfig.TYPE_VIDEO;
        if (savedInstanceState != null) {
            // The system picker is still open; its result comes to onActivityResult.
            cameraUri = savedInstanceState.getParcelable(STATE_CAMERA_URI);
            return;
        }
        try {
            startActivityForResult(buildChooser(), REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "没有可用的相册", Toast.LENGTH_SHORT).show();
            deleteCameraRow();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_CAMERA_URI, cameraUri);
    }

    private int maxSelect() {
        return Math.max(1, getIntent().getIntExtra(EXTRA_MAX_SELECT, 9));
    }

    private Intent buildChooser() {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType(video ? "video/*" : "image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        if (getIntent().getBooleanExtra(EXTRA_MULTIPLE, true) && maxSelect() > 1) {
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        Intent chooser = Intent.createChooser(pick, video ? "选择视频" : "选择图片");
        if (getIntent().getBooleanExtra(EXTRA_CAMERA, true)) {
            Intent capture = buildCapture();
            if (capture != null) {
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{capture});
            }
        }
        return chooser;
    }

    /** A camera Intent that writes into a new MediaStore row, or null if no row can be made. */
    private Intent buildCapture() {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, (video ? "VID_" : "IMG_") + System.currentTimeMillis());
            values.put(MediaStore.MediaColumns.MIME_TYPE, video ? "video/mp4" : "image/jpeg");
            cameraUri = getContentResolver().insert(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            // No external storage or no permission: the camera is not offered.
            cameraUri = null;
        }
        if (cameraUri == null) {
            return null;
        }
        Intent capture = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        capture.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (video) {
            int seconds = getIntent().getIntExtra(EXTRA_RECORD_SECOND, 0);
            if (seconds > 0) {
                capture.putExtra(MediaStore.EXTRA_DURATION_LIMIT, seconds);
            }
            capture.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, getIntent().getIntExtra(EXTRA_VIDEO_QUALITY, 1));
        }
        return capture;
    }

    private void deleteCameraRow() {
        if (cameraUri != null) {
            try {
                getContentResolver().delete(cameraUri, null, null);
            } catch (RuntimeException ignored) {
                // The row is only an empty placeholder; leaving it is harmless.
            }
            cameraUri = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        List<Uri> uris = new ArrayList<>();
        if (resultCode == RESULT_OK) {
            ClipData clip = data == null ? null : data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    if (clip.getItemAt(i).getUri() != null) {
                        uris.add(clip.getItemAt(i).getUri());
                    }
                }
            } else if (data != null && data.getData() != null) {
                uris.add(data.getData());
            } else if (cameraUri != null) {
                // The camera wrote into cameraUri and returned no data.
                uris.add(cameraUri);
            }
        }
        if (cameraUri != null && !uris.contains(cameraUri)) {
            deleteCameraRow();
        }
        if (uris.isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // Items past maxSelect are silently dropped here, whereas the library's own grid refuses a
        // selection beyond maxSelectNum and tells the user.
        final List<Uri> chosen = new ArrayList<>(uris.subList(0, Math.min(uris.size(), maxSelect())));
        // Copying and compressing can take a while; the result is set on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int[] refused = new int[1];
                final ArrayList<LocalMedia> result = collect(chosen, refused);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (refused[0] > 0) {
                            int seconds = getIntent().getIntExtra(EXTRA_VIDEO_MAX_SECOND, 0);
                            Toast.makeText(PictureSelectorActivity.this,
                                    "视频时长不能超过" + seconds + "秒", Toast.LENGTH_SHORT).show();
                        }
                        if (result.isEmpty()) {
                            setResult(RESULT_CANCELED);
                        } else {
                            setResult(RESULT_OK, PictureSelector.putIntentResult(result));
                        }
                        finish();
                    }
                });
            }
        }, "PictureSelector").start();
    }

    private ArrayList<LocalMedia> collect(List<Uri> uris, int[] refused) {
        ArrayList<LocalMedia> result = new ArrayList<>();
        int maxSeconds = getIntent().getIntExtra(EXTRA_VIDEO_MAX_SECOND, 0);
        boolean compress = getIntent().getBooleanExtra(EXTRA_COMPRESS, false);
        for (Uri uri : uris) {
            String path = PictureFileUtils.getPath(this, uri);
            if (path == null) {
                continue;
            }
            // Over-long videos are dropped only after the user picks them, whereas the library's
            // grid leaves such videos out of its list from the start.
            if (video && maxSeconds > 0 && videoDurationMs(path) > maxSeconds * 1000L) {
                refused[0]++;
                continue;
            }
            LocalMedia media = new LocalMedia();
            media.setPath(path);
            String type = getContentResolver().getType(uri);
            boolean gif = "image/gif".equals(type) || path.toLowerCase().endsWith(".gif");
            if (!video && compress && !gif) {
                compress(media);
            }
            result.add(media);
        }
        return result;
    }

    /** The video's length, or 0 when it cannot be read (such a video is accepted). */
    private static long videoDurationMs(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // Released or never opened.
            }
        }
    }

    /** Sets media's compress path: the original if small enough, else a scaled JPEG copy. */
    private void compress(LocalMedia media) {
        File source = new File(media.getPath());
        int minKb = getIntent().getIntExtra(EXTRA_MIN_COMPRESS_KB, 100);
        if (source.length() <= minKb * 1024L) {
            media.setCompressed(true);
            media.setCompressPath(media.getPath());
            return;
        }
        // The library compresses with its bundled Luban engine, whereas this stub only halves the
        // decode size until the longer side fits MAX_SIDE and then re-encodes it as JPEG at the
        // given quality.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), options);
        int longest = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (longest / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        if (bitmap == null) {
            return;
        }
        bitmap = rotateUpright(bitmap, source.getPath());
        File target = new File(compressDir(), "CMP_" + System.currentTimeMillis() + "_" + Math.abs(source.getPath().hashCode()) + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(target);
            int quality = getIntent().getIntExtra(EXTRA_QUALITY, 90);
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                media.setCompressed(true);
                media.setCompressPath(target.getAbsolutePath());
            }
        } catch (IOException e) {
            target.delete();
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // The copy is complete or already given up.
                }
            }
        }
    }

    private File compressDir() {
        String path = getIntent().getStringExtra(EXTRA_COMPRESS_PATH);
        if (path != null && path.length() > 0) {
            File dir = new File(path);
            dir.mkdirs();
            if (dir.isDirectory() && dir.canWrite()) {
                return dir;
            }
        }
        return PictureFileUtils.getCacheDir(this);
    }

    /** Turns a camera photo the way its EXIF orientation says, since the JPEG copy carries no EXIF. */
    private static Bitmap rotateUpright(Bitmap bitmap, String path) {
        int degrees;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            } else {
                return bitmap;
            }
        } catch (IOException e) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }
}
