// Stand-in for the puzzle piece of the puzzle library (com.xiaopo.flying.puzzle): one picture in
// one cell of the layout, with its own flips and rotation.
package com.xiaopo.flying.puzzle;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

public class e {
    final RectF area;
    Bitmap bitmap;
    boolean flipHorizontal;
    boolean flipVertical;
    float degrees;

    e(RectF area) {
        this.area = area;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** A new picture starts unflipped and unrotated. */
    void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        flipHorizontal = false;
        flipVertical = false;
        degrees = 0;
    }

    /**
     * Maps the picture into the cell bounds: centred, flipped and rotated about the centre, and
     * scaled just enough that the turned picture still covers the whole cell.
     */
    Matrix matrix(RectF bounds) {
        // The matrix is rebuilt from the flips and angle on every draw, so a piece can't be moved
        // or zoomed by hand, unlike the library's piece, which keeps its own matrix.
        Matrix matrix = new Matrix();
        double rad = Math.toRadians(degrees);
        float cos = (float) Math.abs(Math.cos(rad)), sin = (float) Math.abs(Math.sin(rad));
        float w = bounds.width(), h = bounds.height();
        float scale = Math.max((w * cos + h * sin) / bitmap.getWidth(), (w * sin + h * cos) / bitmap.getHeight());
        matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postScale(flipHorizontal ? -scale : scale, flipVertical ? -scale : scale);
        matrix.postRotate(degrees);
        matrix.postTranslate(bounds.centerX(), bounds.centerY());
        return matrix;
    }
}
