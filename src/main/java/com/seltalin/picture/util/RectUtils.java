/*
 * Moves or resizes a RectF in place.
 */
package com.seltalin.picture.util;

import android.graphics.RectF;

public class RectUtils {

    /**
     * 根据旋转的角度，旋转矩形
     */
    public static void rotateRect(RectF rect, float px, float py, float degree) {
        // Rotates only the center about (px, py) and shifts the rect there, keeping its width and
        // height. Example: center (10,0), pivot (0,0), 90 degrees gives m=0 and n=10, so the
        // center moves to (0,10).
        float cx = rect.centerX();
        float cy = rect.centerY();
        float sin = (float) Math.sin(Math.toRadians(degree));
        float cos = (float) Math.cos(Math.toRadians(degree));
        float lx = cx - px;
        float ly = cy - py;
        float m = lx * cos - ly * sin;
        float n = lx * sin + ly * cos;
        rect.offset(px + m - cx, py + n - cy);
    }

    /**
     * 根据缩放倍数，缩放矩形
     */
    public static void scaleRect(RectF rect, float scale) {
        float x = rect.width();
        float y = rect.height();
        // Half the extra size goes on each side, so the center stays put; for example, width 10 at
        // scale 2 gives sx=5 and a width of 20.
        float sx = (scale * x - x) / 2.0f;
        float sy = (scale * y - y) / 2.0f;
        rect.left = rect.left - sx;
        rect.top = rect.top - sy;
        rect.right = rect.right + sx;
        rect.bottom = rect.bottom + sy;
    }
}
