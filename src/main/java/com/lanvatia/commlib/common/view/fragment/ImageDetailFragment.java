/*
 * Full-screen viewer for a single image or mp4 video, given as a URL or a local path. The URL
 * comes from the arguments in onCreate, and onCreateView binds the views and registers a broadcast
 * receiver for action "55". onActivityCreated either plays the video or loads the image, keeping
 * the decoded bitmap in a field. A long press on the image opens a CollectionDialog built with the
 * same value 55. The receiver saves the stored bitmap under a counter-based file name, and it is
 * unregistered in onDestroyView, pairing each view's registration.
 */
package com.lanvatia.commlib.common.view.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.luck.picture.lib.photoview.OnViewTapListener;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.widget.CollectionDialog;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.AppSessionUtils;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.photoview.PhotoView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageDetailFragment extends Fragment {
    private String      imageUrl;
    private PhotoView   photoView;
    private ProgressBar progressBar;
    private VideoView   videoView;
    Activity activity;

    /**
     * The URL is stored under the "url" key, which onCreate reads back.
     */
    public static ImageDetailFragment newInstance(String imageUrl) {
        final ImageDetailFragment f = new ImageDetailFragment();
        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is kept so that the tap and long-press handlers can finish it or build the
        // dialog on it.
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // imageUrl stays null when the fragment has no arguments.
        imageUrl = getArguments() != null ? getArguments().getString("url") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_image_detail, container, false);
        photoView = (PhotoView) v.findViewById(R.id.imagedetail_image);
        progressBar = (ProgressBar) v.findViewById(R.id.imagedetail_loading);
        videoView = (VideoView) v.findViewById(R.id.vv_video);

        // A single tap on the image closes the whole host activity.
        photoView.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                activity.finish();
            }
        });
        // One registration is made per view creation, matched by the unregister in onDestroyView.
        registerSaveReceiver();
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A null or empty URL becomes a single space, so the endsWith and startsWith calls below
        // never see null. A space is not ".mp4", so it takes the image branch.
        if (CommonUtils.isEmptyValue(imageUrl)) imageUrl = " ";
        // The match is case-sensitive, so "a.MP4" is treated as an image.
        if (imageUrl.endsWith(".mp4")) {
            videoView.setVisibility(View.VISIBLE);
            videoView.setMediaController(new MediaController(getActivity()));
            // The "http" prefix also matches "https". Anything else is opened as a file path.
            if (imageUrl.startsWith("http")) {
                videoView.setVideoURI(Uri.parse(imageUrl) );
            } else {
                videoView.setVideoURI(Uri.fromFile(new File(imageUrl)));
            }
            videoView.start();
        } else {
            progressBar.setVisibility(View.VISIBLE);
            // The progress bar shows until either callback hides it. Returning false from both
            // callbacks lets Glide go on with its default handling, such as setting the loaded
            // image into the view.
            ImageLoader2.loadUrlWithListener(imageUrl, getActivity(), photoView, new RequestListener() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                    progressBar.setVisibility(View.INVISIBLE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    progressBar.setVisibility(View.INVISIBLE);
                    photoView.invalidate();
                    try {
                        // A resource that is not a BitmapDrawable makes this cast throw. The
                        // exception is caught and the bitmap field keeps its previous value.
                        BitmapDrawable bitmapDrawable = (BitmapDrawable) resource;
                        bitmap = bitmapDrawable.getBitmap();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return false;
                }
            });

            photoView.setMaximumScale(15);

            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Only the image branch gets a long-press handler; the video branch has none.
                    CollectionDialog collectionDialog = new CollectionDialog(activity, 55);
                    collectionDialog.show();
                    return true;
                }
            });
        }
    }


    /**
     * Writes picName + ".jpg" as a JPEG at quality 100 into the save directory. An open or write
     * failure is printed and rethrown unchecked, and no scan broadcast is sent.
     */
    public static void saveBitmap(Context context, Bitmap bm, String picName) {
        // The save directory is not created here. If it is absent, FileOutputStream throws
        // FileNotFoundException, which is wrapped and rethrown.
        File f = new File(AppSessionUtils.getSaveDir());

        f = new File(f, picName + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(f);
            // compress returns false on failure. The stream is still flushed and closed, and the
            // IOException thrown next is caught by the catch below and wrapped unchecked.
            boolean written = bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            if (!written) throw new IOException("compress failed: " + f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        // The scan broadcast lets the media scanner index the new file.
        String abpath = f.getAbsolutePath();
        //通知相册更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + abpath)));
    }

    /**
     * bitmap is set only after a successful image load, and stays null for the video path or a
     * failed load.
     */
    private Bitmap bitmap;
    private BroadcastReceiver saveReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Files are named 0.jpg, 1.jpg and so on from a stored counter. The counter grows
                // only after a save succeeds, so a failure reuses the number. A null bitmap makes
                // saveBitmap throw, which is swallowed here: no toast is shown and the counter is
                // unchanged.
                int i = AppPrefs.getInstance().getInt("saveimg", 0);
                saveBitmap(getActivity(), bitmap, i + "");
                ToastUtils.show(getActivity(), "保存成功");
                AppPrefs.getInstance().putInt("saveimg", i + 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void registerSaveReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // This is the same value 55 that the long-press dialog is constructed with.
        intentFilter.addAction("55");
        getActivity().registerReceiver(saveReceiver, intentFilter);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // This balances the registration made in onCreateView.
        this.getActivity().unregisterReceiver(saveReceiver);
    }
}
