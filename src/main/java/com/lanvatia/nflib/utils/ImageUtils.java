/*
 * The seven public capture methods all go to captureAndSave. It renders the view with render and
 * then hands the bitmap to saveBitmap, returning the bitmap whether or not the write worked.
 * render widens the size to a scroll view's first child and measures a view that has no size yet.
 * It then draws onto a white ARGB_8888 canvas. The load and clear helpers only pass their calls to
 * ImageLoader2. No state is kept between calls.
 */
package com.lanvatia.nflib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Turns views into pictures for sharing and saving, and loads images into image views.
 * <p>
 * Every capture draws the whole view on a white background; for a scroll view that is the whole
 * scrolled content, not only the part on screen. The picture is also written as a JPEG to the
 * given path (parent folders are created; an existing file is replaced). A view with no size gives
 * null and writes nothing.
 */
public class ImageUtils {

    private ImageUtils() {
    }

    /**
     * This method and the six after it all call captureAndSave with the same arguments, so they
     * differ only in name.
     */
    public static Bitmap captureView(View view, String path) {
        return captureAndSave(view, path);
    }

    public static Bitmap captureViewAsImage(View view, String path) {
        return captureAndSave(view, path);
    }

    public static Bitmap captureViewBitmap(View view, String path) {
        return captureAndSave(view, path);
    }

    public static Bitmap saveViewToImage(View view, String path) {
        return captureAndSave(view, path);
    }

    public static Bitmap saveViewToFile(View view, String path) {
        return captureAndSave(view, path);
    }

    public static Bitmap saveViewBitmap(View view, String path) {
        return captureAndSave(view, path);
    }

    public static Bitmap createBitmapFromView(View view, String path) {
        return captureAndSave(view, path);
    }

    /**
     * Writes the bitmap to path as a JPEG at full quality. Returns false when the bitmap is null
     * or the file cannot be written.
     */
    public static boolean saveBitmap(String path, Bitmap bitmap) {
        // A null path also gives false. captureAndSave may therefore be given a null path and
        // still return the picture without writing it.
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        // Missing folders are created first. The result of mkdirs is not checked: a folder that
        // still cannot be made shows up as an IOException when the stream opens.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG keeps no transparency. The white fill drawn in render is what stands behind
            // see-through parts of the view.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            // true is returned once the data is flushed. The stream is still closed in finally,
            // and a failure while closing is ignored.
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Loads a network image with the app's placeholder, as ImageLoader2.loadUrl does.
     */
    public static void loadImage(String url, Context context, ImageView imageView) {
        ImageLoader2.loadUrl(url, context, imageView);
    }

    /**
     * Cancels any load into the image view and frees what it held.
     */
    public static void clearImage(Context context, ImageView imageView) {
        ImageLoader2.clearImage(context, imageView);
    }

    /**
     * Renders first and writes only when a bitmap exists. A view without size therefore leaves any
     * earlier file at path untouched.
     */
    private static Bitmap captureAndSave(View view, String path) {
        Bitmap bitmap = render(view);
        if (bitmap != null) {
            // The save result is not passed on: a capture whose file could not be written still
            // returns the bitmap.
            saveBitmap(path, bitmap);
        }
        return bitmap;
    }

    private static Bitmap render(View view) {
        if (view == null) {
            return null;
        }
        int width = view.getWidth();
        int height = view.getHeight();
        // Only these three scroll types are handled specially. Any other scrolling container is
        // drawn as a plain view, limited to its own visible size.
        boolean scrolling = view instanceof ScrollView || view instanceof NestedScrollView
                || view instanceof HorizontalScrollView;
        if (scrolling && ((ViewGroup) view).getChildCount() > 0) {
            View content = ((ViewGroup) view).getChildAt(0);
            // Example: a 1080x1920 scroll view with 20 px padding top and bottom around a
            // 1080x5000 child gives max(1920, 5000 + 20 + 20) = 5040, so the picture is 1080x5040.
            width = Math.max(width, content.getWidth() + view.getPaddingLeft() + view.getPaddingRight());
            height = Math.max(height, content.getHeight() + view.getPaddingTop() + view.getPaddingBottom());
        }
        if (width <= 0 || height <= 0) {
            // Not laid out yet (e.g. built off screen): measure it at its natural size.
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            // UNSPECIFIED with size 0 lets the view choose its own size with no limit from a
            // parent. layout then places it at the origin so that draw has bounds to work in.
            view.measure(spec, spec);
            width = view.getMeasuredWidth();
            height = view.getMeasuredHeight();
            view.layout(0, 0, width, height);
        }
        // A view that still measures zero in either direction cannot back a bitmap, because
        // createBitmap rejects a zero size. It gives null, and captureAndSave then writes nothing.
        if (width <= 0 || height <= 0) {
            return null;
        }
        // ARGB_8888 takes four bytes a pixel, so a 1080x5040 capture holds about 21.8 MB in
        // memory.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        if (scrolling && ((ViewGroup) view).getChildCount() > 0) {
            // The scroll view clips to what is on screen, so its content is drawn directly, from
            // its top whatever the current scroll position is.
            canvas.translate(view.getPaddingLeft(), view.getPaddingTop());
            ((ViewGroup) view).getChildAt(0).draw(canvas);
        } else {
            // Any other view draws itself with its background and children, within its own bounds.
            view.draw(canvas);
        }
        return bitmap;
    }
}
