/*
 * Renders a view into a fresh bitmap and frees bitmaps that are no longer needed.
 */
package com.seltalin.picture.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 位图工具：截取视图、回收位图
 */
public class BitmapRecycler {

    /**
     * Draws the view as it is shown into a new bitmap of the view's size.
     */
    public static Bitmap getViewBitmap(View view) {
        // Bitmap.createBitmap throws when width or height is zero, so the view must already be
        // laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Recycles each bitmap that is given and not yet recycled.
     */
    public static void recycle(Bitmap... bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            // Null entries and already recycled bitmaps are skipped, so repeated calls on the same
            // bitmaps do nothing more.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
