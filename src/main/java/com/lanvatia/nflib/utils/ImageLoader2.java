/*
 * Loads images into ImageViews through Glide from URLs, resource ids, local files and bitmaps. It
 * also converts bitmaps, reads image sizes, compresses files with Luban and saves JPEGs for the
 * gallery. A static initializer builds shared RequestOptions presets once and sets screenScale.
 * Each load method then picks a preset and sometimes appends a size suffix to the URL. Most
 * loaders return silently when the context is null, and several skip or show a placeholder when
 * the URL is empty. The scaled and fit loaders first receive the decoded image in a SimpleTarget,
 * size the view's layout params from it, and then load that bitmap into the view.
 */
package com.lanvatia.nflib.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.Glide;
import com.lanvatia.nflib.R;
import com.lanvatia.nflib.app.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @类说明 图片加载工具类
 */
@SuppressLint("NewApi")
public class ImageLoader2 {

    /**
     * Suffixes are appended straight onto the URL, so a.jpg becomes a.jpg@!w400xh400. The 100 and
     * 200 suffixes use a different pattern from the 400 and 600 ones.
     */
    public static final String SIZE_400 = "@!w400xh400"; //网络图片处理后缀，400
    public static final String SIZE_600 = "@!w600xh600"; //网络图片处理后缀，600
    public static final String SIZE_100 = "@!100x100";//网络图片处理后缀，100
    public static final String SIZE_200 = "@!200x200";//网络图片处理后缀，200
    public static int loadCounter;
    /**
     * These presets are built once in initOptions and shared by every load call. They are public
     * and not final, so reassigning one changes every later load that uses it.
     */
    public static com.bumptech.glide.request.RequestOptions defaultOptions;
    public static com.bumptech.glide.request.RequestOptions holderOptions;
    public static com.bumptech.glide.request.RequestOptions cropOptions;
    public static com.bumptech.glide.request.RequestOptions circleHolderOptions;
    public static com.bumptech.glide.request.RequestOptions circleOptions;
    public static com.bumptech.glide.request.RequestOptions holderOnlyOptions;
    /**
     * This is half the density from ScreenUtils2. At density 3.0 it is 1.5, so a 400-pixel-wide
     * image gets a 600-pixel view. At density 2.0 views match the image size.
     */
    public static float screenScale;

    static {
        // This runs on first use of the class. BaseApplication.getAppContext() must already return
        // a context by then, or the density lookup has nothing to read.
        initOptions();
        screenScale = ScreenUtils2.getDensity(BaseApplication.getAppContext()) / 2f;
    }

    private static void initOptions() {
        // Hardware bitmaps cannot have their pixels read on the CPU. Disallowing them keeps
        // results usable for code that reads or redraws the bitmap.
        defaultOptions = new com.bumptech.glide.request.RequestOptions().disallowHardwareConfig();
        cropOptions = new com.bumptech.glide.request.RequestOptions().centerCrop();
        holderOptions = new com.bumptech.glide.request.RequestOptions().disallowHardwareConfig().placeholder(R.mipmap.image_holder) //
                .error(R.mipmap.image_holder);

        // This replaces the centre-crop-only value assigned just above. From here on, cropOptions
        // also shows image_holder while loading and on error.
        cropOptions = new com.bumptech.glide.request.RequestOptions().centerCrop().placeholder(R.mipmap.image_holder) //
                .error(R.mipmap.image_holder);

        holderOnlyOptions = new com.bumptech.glide.request.RequestOptions().placeholder(R.mipmap.image_holder) //
                .error(R.mipmap.image_holder);

        circleOptions = new com.bumptech.glide.request.RequestOptions().centerCrop().circleCrop();
        // The image is centre-cropped first and then clipped to a circle. image_holder covers both
        // the loading state and failures.
        circleHolderOptions = new com.bumptech.glide.request.RequestOptions().centerCrop().placeholder(R.mipmap.image_holder).circleCrop().error(R.mipmap.image_holder);
    }

    public static void loadResId(final int resId, Context context, ImageView iv) {
        if (context == null) {
            return;
        }
        Glide.with(context).load(resId).into(iv);
    }

    /**
     * 加载网络图片，以 .mp4 结尾时按本地文件加载。
     */
    public static void loadUrl(final String url, Context context, ImageView iv) {
        try {
            // A ".mp4" ending sends the string to loadLocalFile as a file path instead of a URL. A
            // null url throws here, and the catch only prints it.
            if (url.endsWith(".mp4")) {
                loadLocalFile(context, url, iv);
            } else {
                if (context == null) {
                    return;
                }
                // holderOptions shows image_holder while loading and also when the request fails.
                Glide.with(context).load(url).apply(holderOptions).into(iv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载网络图片，不添加尺寸后缀。
     */
    public static void loadImage(String url, Context context, ImageView iv) {
        loadUrl(url, context, iv);
    }

    /**
     * Same behaviour as the overload above; only the order of the arguments differs.
     */
    public static void loadImage(Context context, String url, ImageView iv) {
        loadUrl(url, context, iv);
    }

    public static void loadUrlPlain(final String url, Context context, ImageView iv) {
        if (context == null) {
            return;
        }
        // defaultOptions adds no placeholder, so the view keeps whatever it showed until the image
        // arrives.
        Glide.with(context).load(url).apply(defaultOptions)
                .into(iv);
    }


    public static void loadResIdPlain(final int resId, Context context, ImageView iv) {
        if (context == null) {
            return;
        }
        Glide.with(context).load(resId).apply(defaultOptions)
                .into(iv);
    }

    public static void loadResIdWithHolder(final int resId, Context context, ImageView iv) {
        if (context == null) {
            return;
        }
        Glide.with(context).load(resId).apply(holderOptions).into(iv);
    }


    /**
     * 加载网络图片，不添加尺寸后缀。
     */
    public static void loadUrlWithFallback(final String url, Context context, ImageView iv) {
        if (context == null) {
            return;
        }
        Glide.with(context).load(url).apply(cropOptions)
                .into(iv);
    }

    public static void loadUrlDirect(final String url, Context context, ImageView iv) {
        if (context == null) {
            return;
        }
        // No options are applied, so Glide's defaults decide scaling and the bitmap configuration.
        Glide.with(context).load(url)
                .into(iv);
    }


    public static void loadUrlWithListener(final String url, Context context, ImageView iv, com.bumptech.glide.request.RequestListener listener) {
        if (context == null) {
            return;
        }
        // Unlike loadUrl, there is no try block here, so a null url throws to the caller.
        if (url.endsWith(".mp4")) {
            loadLocalFile(context, url, iv);
        } else {
            // The listener is told whether the load succeeded or failed. The request still uses
            // cropOptions' centre crop and placeholder.
            Glide.with(context).load(url).apply(cropOptions)
                    .listener(listener).into(iv);
        }
    }


    /**
     * 加载用户头像，统一加载100尺寸的图片
     */
    public static void loadAvatar(Context context, final String url, ImageView iv) {
        if (context == null) {
            return;
        }
        // An empty URL sets the default face directly, without starting a Glide request.
        if (CommonUtils.isEmptyValue(url)) {
            iv.setImageResource(R.mipmap.default_face_man);
            return;
        }
        // Avatars are always requested at the 100 size. For example, a.jpg becomes a.jpg@!100x100.
        final String sizeUrl = url + SIZE_100;
        Glide.with(context).load(sizeUrl).apply(holderOptions).into(iv);
    }

    /**
     * 加载bitmap
     */
    public static void loadBitmap(Context context, Bitmap bm, ImageView iv) {
        if (context == null) {
            return;
        }
        if (bm == null) {
            iv.setImageResource(R.mipmap.default_face_man);
            return;
        }
        // Loading the bitmap through Glide rather than setting it directly applies cropOptions'
        // centre crop.
        Glide.with(context).load(bm).apply(cropOptions).into(iv);
    }

    /**
     * 获取图片的大小
     *
     * @param path 图片的文件本地路径
     * @return 返回图片的尺寸大小  long[0] 宽  ，long[1] 高
     */
    public static long[] readImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is decoded, so no pixel memory is allocated. If the file cannot be
        // decoded, both values are -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new long[]{options.outWidth, options.outHeight};
    }

    /**
     * 给400的图片使用
     */
    public static void loadThumb400(Context context, final String url, ImageView iv) {
        if (context == null) {
            return;
        }
        // An empty URL returns without touching the view, so any previous image stays on screen.
        if (CommonUtils.isEmptyValue(url)) {
            return;
        }
        final String sizeUrl = url + SIZE_400;
        Glide.with(context).load(sizeUrl).apply(holderOptions)
                .into(iv);
    }


    /**
     * 给600的图片使用
     */
    public static void loadThumb600(Context context, final String url, ImageView iv) {
        if (context == null) {
            return;
        }
        if (CommonUtils.isEmptyValue(url)) {
            return;
        }
        final String sizeUrl = url + SIZE_600;
        Glide.with(context).load(sizeUrl).apply(holderOptions)
                .into(iv);
    }

    /**
     * 加载200尺寸的网络图片，地址为空时显示默认图片
     */
    public static void loadThumb200WithHolder(Context context, final String url, ImageView iv) {
        if (context == null) {
            return;
        }
        if (CommonUtils.isEmptyValue(url)) {
            // With an empty URL, the placeholder is still loaded through Glide, so it replaces any
            // request already bound to this view. This method and loadThumb200 have the same body.
            Glide.with(context).load(R.mipmap.image_holder).apply(holderOptions).into(iv);
        } else {
            final String sizeUrl = url + SIZE_200;
            Glide.with(context).load(sizeUrl).apply(holderOptions).into(iv);
        }
    }

    /**
     * 加载200尺寸的网络图片
     */
    public static void loadThumb200(Context context, final String url, ImageView iv) {
        if (context == null) {
            return;
        }
        if (CommonUtils.isEmptyValue(url)) {
            Glide.with(context).load(R.mipmap.image_holder).apply(holderOptions).into(iv);
        } else {
            final String sizeUrl = url + SIZE_200;
            Glide.with(context).load(sizeUrl).apply(holderOptions).into(iv);
        }
    }

    /**
     * 加载600尺寸的网络图片，地址为空时显示默认图片
     */
    public static void loadThumb600WithHolder(Context context, final String url, ImageView iv) {
        if (context == null) {
            return;
        }
        if (CommonUtils.isEmptyValue(url)) {
            Glide.with(context).load(R.mipmap.image_holder).apply(holderOptions).into(iv);
        } else {
            final String sizeUrl = url + SIZE_600;
            Glide.with(context).load(sizeUrl).apply(holderOptions).into(iv);
        }
    }

    /**
     * 最普通的打开图片方式，不加入任何填充图片，也不加入控制。普通的加载网络图片
     */
    public static void loadUrlNoOptions(Context context, String url, ImageView iv) {
        if (context == null) {
            return;
        }
        Glide.with(context).load(url).into(iv);
    }

    public static void loadLocalFile(Context context, String path, ImageView iv) {
        if (context == null) {
            return;
        }
        // The path is used as a file Uri without checking that it exists. A missing file ends on
        // holderOptions' error image.
        final File f = new File(path);
        Glide.with(context).load(Uri.fromFile(f)).apply(holderOptions)
                .into(iv);
    }

    /**
     * 根据url 判断是否是图片
     */
    public static boolean isImageFile(String url) {
        // Matching is case-sensitive and only these exact endings count. For example, ".Png" returns
        // false. A null url throws NullPointerException.
        if (url.endsWith(".PNG") || url.endsWith(".png") || url.endsWith(".jpeg") || url.endsWith(".gif")
                || url.endsWith(".GIF") || url.endsWith(".jpg") || url.endsWith(".webp") || url.endsWith(".WEBP")
                || url.endsWith(".JPEG") || url.endsWith(".JPG")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 加载400尺寸的网络图片，按图片尺寸和屏幕缩放比例设置控件大小。
     */
    public static void loadScaledUrl(final String url, Context context, final ImageView iv) {
        if (context == null) {
            return;
        }
        if (CommonUtils.isEmptyValue(url)) {
            return;
        }
        final String sizeUrl = url + SIZE_400;
        // The raw SimpleTarget receives the decoded resource as an Object. The cast in showBitmap
        // assumes it is a BitmapDrawable.
        Glide.with(context).load(sizeUrl).apply(holderOptions).into(new com.bumptech.glide.request.target.SimpleTarget() {
            @Override
            public void onResourceReady(@NonNull Object drawable, @Nullable com.bumptech.glide.request.transition.Transition transition) {
                this.showBitmap((Drawable) drawable, transition);
            }

            public void showBitmap(@NonNull Drawable drawable, @Nullable com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                Bitmap resource = ((BitmapDrawable) drawable).getBitmap();
                ImageSize imgSize = new ImageSize();
                imgSize.height = resource.getHeight();
                imgSize.width = resource.getWidth();
                // This is height divided by width, so 100x600 gives 6.
                double ratio = (double) imgSize.height / (double) imgSize.width;
                ViewGroup.LayoutParams params = iv.getLayoutParams();

                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setVisibility(View.VISIBLE);

                /**
                 * 窄长图片（宽度小于120且高宽比大于5）使用固定尺寸并加载600的图片
                 */
                if (imgSize.width < 120 && ratio > 5) {
                    params.width = (int) (150 * (screenScale));
                    params.height = (int) (600 * (screenScale));
                    iv.setLayoutParams(params);
                    Glide.with(context).load(url + SIZE_600).into(iv);
                } else {
                    // Otherwise the view takes the decoded size times screenScale, so 400x300 at
                    // scale 1.5 becomes 600x450.
                    params.width = (int) (imgSize.width * (screenScale));
                    params.height = (int) (imgSize.height * (screenScale));
                    iv.setLayoutParams(params);
                    // The bitmap that was already decoded is handed back to Glide so Glide manages
                    // what the view shows.
                    Glide.with(context).load(resource)
                            .into(iv);
                }
            }
        });
        return;
    }

    /**
     * 加载bitmap，按图片尺寸和屏幕缩放比例设置控件大小。
     */
    public static void loadBitmapScaled(Bitmap resource, Context context, ImageView iv) {
        if (context == null) {
            return;
        }
        // This sizes the view the same way as loadScaledUrl's normal branch, but without the
        // narrow-image check.
        ImageSize imgSize = new ImageSize();
        imgSize.height = resource.getHeight();
        imgSize.width = resource.getWidth();
        ViewGroup.LayoutParams params = iv.getLayoutParams();

        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setVisibility(View.VISIBLE);
        params.width = (int) (imgSize.width * (screenScale));
        params.height = (int) (imgSize.height * (screenScale));
        iv.setLayoutParams(params);
        Glide.with(context).load(resource).into(iv);
    }

    /**
     * 加载完全等比例的图片。加载网络图片，按照网络图片的分辨率显示，按照比例适应屏幕。
     */
    public static void loadFitUrl(final String url, Context context, final ImageView iv) {
        if (context == null) {
            return;
        }
        if (CommonUtils.isEmptyValue(url)) {
            return;
        }
        Glide.with(context).load(url).transition(DrawableTransitionOptions.withCrossFade()).apply(defaultOptions).into(new com.bumptech.glide.request.target.SimpleTarget() {
            @Override
            public void onResourceReady(@NonNull Object drawable, @Nullable com.bumptech.glide.request.transition.Transition transition) {
                this.showBitmap((Drawable) drawable, transition);
            }

            public void showBitmap(@NonNull Drawable drawable, @Nullable com.bumptech.glide.request.transition.Transition<? super Drawable> glideAnimation) {
                Bitmap resource = ((BitmapDrawable) drawable).getBitmap();
                ImageSize imgSize = new ImageSize();
                imgSize.height = resource.getHeight();
                imgSize.width = resource.getWidth();
                double ratio = (double) imgSize.height / (double) imgSize.width;
                // A portrait image fills the screen height, and a landscape or square one fills
                // the width. On a 1080x1920 screen, 1000x2000 becomes 960x1920 and 2000x1000
                // becomes 1080x540.
                if (imgSize.height > imgSize.width) {
                    imgSize.height = ScreenUtils2.getScreenHeight(context);
                    imgSize.width = (int) (imgSize.height / ratio);
                } else {
                    imgSize.width = ScreenUtils2.getScreenWidth(context);
                    imgSize.height = (int) (imgSize.width * ratio);
                }
                // The cast requires the view's parent to be a RelativeLayout.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv.getLayoutParams();

                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                iv.setVisibility(View.VISIBLE);
                // This centres the view in its parent and drops any bottom alignment, so the
                // fitted image sits in the middle.
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.width = imgSize.width;
                params.height = imgSize.height;
                iv.setLayoutParams(params);
                Glide.with(context).load(resource).transition(DrawableTransitionOptions.withCrossFade()).into(iv);
            }
        });
    }

    /**
     * 展示圆形图片
     */
    public static void loadCircleUrl(Context context, final String url, ImageView iv) {
        // Unlike the other loaders, this one has no null-context check.
        Glide.with(context).load(url).apply(circleOptions).into(iv);
    }

    /**
     * 展示图片   根据bitmap大小进行展示
     */
    public static void loadBitmapFit(Bitmap bitmap, Context context, ImageView iv) {
        if (context == null) {
            return;
        }
        ImageSize imgSize = new ImageSize();
        imgSize.height = bitmap.getHeight();
        imgSize.width = bitmap.getWidth();
        double ratio = (double) imgSize.height / (double) imgSize.width;
        if (imgSize.height > imgSize.width) {
            imgSize.height = ScreenUtils2.getScreenHeight(context);
            imgSize.width = (int) (imgSize.height / ratio);
        } else {
            imgSize.width = ScreenUtils2.getScreenWidth(context);
            imgSize.height = (int) (imgSize.width * ratio);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv.getLayoutParams();

        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv.setVisibility(View.VISIBLE);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.width = imgSize.width;
        params.height = imgSize.height;
        iv.setLayoutParams(params);
        Glide.with(context).load(bitmap).transition(DrawableTransitionOptions.withCrossFade()).into(iv);
    }

    /**
     * 图片转base64
     */
    public static String encodeToBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value has no effect. NO_WRAP keeps the Base64 text on
        // one line with no newlines.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bytes = baos.toByteArray();
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * drawable -> bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            // This returns the drawable's own bitmap, not a copy, so recycling the result also
            // affects the drawable.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // 取 drawable 的长宽
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();

        // 建立对应 bitmap
        if (w <= 0) {
            w = 1;
        }
        if (h <= 0) {
            h = 1;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // 建立对应 bitmap 的画布
        Canvas canvas = new Canvas(bitmap);
        // Setting the bounds to the whole canvas makes the drawable stretch to fill the bitmap.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        // 把 drawable 内容画到画布中
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 通过id获取bitmap
     */
    public static Bitmap decodeResource(Context context, int id) {
        // Returns null if the resource cannot be decoded as a bitmap.
        return BitmapFactory.decodeResource(context.getResources(), id);
    }

    /**
     * 图片压缩 路径，gif 图片不压缩
     */
    public static void compressPath(String path, top.zibin.luban.OnCompressListener listener) {
        top.zibin.luban.Luban.with(BaseApplication.getAppContext())
                .load(path)
                .ignoreBy(100)
                .setTargetDir(AppSessionUtils.getCompressDir()).filter(new top.zibin.luban.CompressionPredicate() {
            @Override
            public boolean apply(String str) {
                // Empty paths and ".gif" paths, in any case, are filtered out and not compressed.
                return !TextUtils.isEmpty(str) && !str.toLowerCase().endsWith(".gif");
            }
        }).setCompressListener(listener).launch();
    }

    /**
     * 图片压缩  item，gif 图片不压缩
     */
    public static void compressItem(top.zibin.luban.InputStreamProvider item, top.zibin.luban.OnCompressListener listener) {
        // Same pipeline as compressPath, but the source comes from a stream provider instead of a
        // path.
        top.zibin.luban.Luban.with(BaseApplication.getAppContext())
                .load(item)
                .ignoreBy(100)
                .setTargetDir(AppSessionUtils.getCompressDir()).filter(new top.zibin.luban.CompressionPredicate() {
            @Override
            public boolean apply(String str) {
                return !TextUtils.isEmpty(str) && !str.toLowerCase().endsWith(".gif");
            }
        }).setCompressListener(listener).launch();
    }

    /**
     * 保存bitmap到本地
     *
     * @param bitmap   要保存的图片
     * @param fileName 不带扩展名的文件名
     * @return false when the file could not be written
     */
    public static boolean saveBitmapToGallery(Context context, Bitmap bitmap, String fileName) {
        // 首先保存图片
        File appDir = new File(AppSessionUtils.getImageSaveDir());
        // The extension is always .jpg. An existing file with that name is truncated and
        // overwritten.
        String name = fileName + ".jpg";
        File file = new File(appDir, name);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Any write failure returns false, and the gallery is not notified.
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        // 最后通知图库更新
        String FilePath = file.getAbsolutePath();
        // The scan broadcast is sent only when writing succeeded. The save directory is not
        // created here.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + FilePath)));
        return true;
    }


    public static void clearImage(Context context, ImageView iv) {
        if (context != null && iv != null) {
            // Cancels any pending Glide request for the view and releases the image it holds.
            Glide.with(context).clear(iv);
        }
    }

    /**
     * bitmapToPngBytes
     */
    public static byte[] bitmapToPngBytes(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        if (recycle) {
            // The bitmap is recycled only after its bytes are in the stream, so the returned array
            // is still valid. The caller must not use the bitmap afterwards.
            bitmap.recycle();
        }
        byte[] result = baos.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect, and the bytes were already copied out
            // above.
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A mutable holder. The fit methods overwrite its natural size with the target view size.
     */
    public static class ImageSize {
        public int height;
        public int width;
    }
}
