// Stand-in for the EasyImgCompress library's single-picture compressor (com.zs.easy.imgcompress),
// which no registry serves. g(context, path) takes the picture, n sets the longest side in px, o the
// largest size in KB, p the listener, q starts. It writes a smaller JPEG into the cache folder on a
// background thread and reports on the main thread.
package com.zs.easy.imgcompress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class a_2 {

    private final Context context;
    private final String path;
    private int maxPx = 1200;
    private int maxSizeKb = 200;
    private com.zs.easy.imgcompress.b.a_2 listener;

    private a_2(Context context, String path) {
        this.context = context.getApplicationContext();
        this.path = path;
    }

    public static a_2 g(Context context, String path) {
        return new a_2(context, path);
    }

    public a_2 n(int maxPx) {
        this.maxPx = maxPx;
        return this;
    }

    public a_2 o(int maxSizeKb) {
        this.maxSizeKb = maxSizeKb;
        return this;
    }

    public a_2 p(com.zs.easy.imgcompress.b.a_2 listener) {
        this.listener = listener;
        return this;
    }

    public void q() {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> listener.onStart());
        new Thread(() -> {
            try {
                File file = compress();
                main.post(() -> listener.a(file));
            } catch (Exception e) {
                main.post(() -> listener.onError(String.valueOf(e.getMessage())));
            }
        }).start();
    }

    private File compress() throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IllegalArgumentException("not a picture: " + path);
        }
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > maxPx) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = decode(options);
        if (bitmap == null) {
            throw new IllegalArgumentException("not a picture: " + path);
        }
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest > maxPx) {
            float scale = (float) maxPx / longest;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxSizeKb * 1024L && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        File file = new File(context.getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            out.writeTo(fos);
        }
        return file;
    }

    private Bitmap decode(BitmapFactory.Options options) throws IOException {
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
