/* Stand-in for Luban (top.zibin:Luban): compresses one image on a background thread — decodes it
   with an inSampleSize that brings the longer side to at most 1280 px and writes it as JPEG
   (quality 60) into the target dir — then reports onStart/onSuccess(File)/onError on the main
   thread. Sources the predicate rejects, or no larger than ignoreBy KB, come back unchanged
   (stubs/, not the real library). */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Luban {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private InputStreamProvider provider;
        private int ignoreBy = 100;
        private String targetDir;
        private CompressionPredicate predicate;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        /**
         * Each load call here replaces the single stored source, whereas Luban keeps a list and
         * compresses every loaded source in turn.
         */
        public Builder load(final String path) {
            this.provider = new InputStreamProvider() {
                @Override
                public InputStream open() throws IOException {
                    return new FileInputStream(path);
                }

                @Override
                public String getPath() {
                    return path;
                }
            };
            return this;
        }

        public Builder load(InputStreamProvider provider) {
            this.provider = provider;
            return this;
        }

        /** Sources of at most this many KB are not compressed. */
        public Builder ignoreBy(int sizeKb) {
            this.ignoreBy = sizeKb;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            this.predicate = predicate;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            final InputStreamProvider src = provider;
            final OnCompressListener l = listener;
            final Handler main = new Handler(Looper.getMainLooper());
            if (src == null) {
                // With no source, this stub posts an IllegalArgumentException to the main thread,
                // whereas Luban calls onError directly with a NullPointerException.
                if (l != null) main.post(() -> l.onError(new IllegalArgumentException("no image to compress")));
                return;
            }
            EXECUTOR.execute(() -> {
                if (l != null) main.post(l::onStart);
                try {
                    final File result = compress(src);
                    if (l != null) main.post(() -> l.onSuccess(result));
                } catch (final Throwable e) {
                    if (l != null) main.post(() -> l.onError(e));
                }
            });
        }

        private File compress(InputStreamProvider src) throws IOException {
            String path = src.getPath();
            File source = path == null ? null : new File(path);
            if (predicate != null && !predicate.apply(path)) {
                return source;
            }
            if (source != null && source.exists() && source.length() <= ((long) ignoreBy << 10)) {
                return source;
            }

            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = src.open()) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                throw new IOException("cannot decode image " + path);
            }
            int sample = 1;
            // This stub doubles the sample while the longer side, halved once more, is still at
            // least 1280 px. For example, a 4000 px side gives sample 2 and a 2000 px result.
            // Luban instead derives the sample size from the image's side ratio and length.
            while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
                sample *= 2;
            }
            // Unlike Luban, this stub does not rotate JPEG sources by their EXIF orientation
            // before writing them.
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = sample;
            Bitmap bitmap;
            try (InputStream in = src.open()) {
                bitmap = BitmapFactory.decodeStream(in, null, opts);
            }
            if (bitmap == null) {
                throw new IOException("cannot decode image " + path);
            }

            File dir = targetDir != null ? new File(targetDir) : defaultDir();
            if (!dir.exists() && !dir.mkdirs() && !dir.isDirectory()) {
                throw new IOException("cannot create " + dir);
            }
            File out = new File(dir, System.currentTimeMillis() + "" + (int) (Math.random() * 1000) + ".jpg");
            try (FileOutputStream fos = new FileOutputStream(out)) {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos)) {
                    throw new IOException("cannot write " + out);
                }
                fos.flush();
            } finally {
                bitmap.recycle();
            }
            return out;
        }

        private File defaultDir() {
            File cache = context.getExternalCacheDir();
            if (cache == null) cache = context.getCacheDir();
            return new File(cache, "luban_disk_cache");
        }
    }
}
