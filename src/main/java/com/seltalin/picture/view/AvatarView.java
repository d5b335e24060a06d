/*
 * Draws its bitmap clipped to a shape inside a margin, scaled to cover the shape's box and centred
 * on it. setBitmap and setShape only store the value and invalidate, so all the work happens in
 * onDraw, which builds a new clip path and matrix on each draw.
 */
package com.seltalin.picture.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Shows one picture cut to a shape: 1 circle, 2 rounded square, 3 diamond. The shape keeps a
 * margin of a tenth of the side, so the background behind it shows around it.
 */
public class AvatarView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap bitmap;
    private int shape = 1;

    public AvatarView(Context context) {
        this(context, null);
    }

    public AvatarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setShape(int shape) {
        this.shape = shape;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before a bitmap is set or before layout gives the view a size.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // For a 200 by 100 view the margin is 10, giving bounds from (10,10) to (190,90).
        float margin = Math.min(getWidth(), getHeight()) / 10f;
        RectF bounds = new RectF(margin, margin, getWidth() - margin, getHeight() - margin);
        Path clip = new Path();
        if (shape == 1) {
            clip.addOval(bounds, Path.Direction.CW);
        } else if (shape == 2) {
            // The corner radius equals the margin.
            clip.addRoundRect(bounds, margin, margin, Path.Direction.CW);
        } else {
            // Any shape value other than 1 or 2 gives the diamond through the midpoints of the
            // bounds' sides.
            clip.moveTo(bounds.centerX(), bounds.top);
            clip.lineTo(bounds.right, bounds.centerY());
            clip.lineTo(bounds.centerX(), bounds.bottom);
            clip.lineTo(bounds.left, bounds.centerY());
            clip.close();
        }
        // centre crop: the picture covers the shape's bounds
        float scale = Math.max(bounds.width() / bitmap.getWidth(), bounds.height() / bitmap.getHeight());
        // For example, a 400 by 200 bitmap in 180 by 80 bounds scales by max(0.45, 0.4) = 0.45 to
        // 180 by 90, then shifts so its centre meets the bounds' centre, which cuts 5 pixels off
        // the top and bottom.
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate(bounds.centerX() - bitmap.getWidth() * scale / 2, bounds.centerY() - bitmap.getHeight() * scale / 2);
        // save and restore keep the clip from reaching anything drawn after this view's content.
        canvas.save();
        canvas.clipPath(clip);
        canvas.drawBitmap(bitmap, matrix, paint);
        canvas.restore();
    }
}
