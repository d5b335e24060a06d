/*
 * Shows one bitmap that the user drags with one finger and pinch-scales and rotates with two, by
 * adding each change to a matrix that draw() applies. setBitmap must run first: it fits the bitmap
 * centred in the view and stores its on-screen rectangle in bounds, and until then touches go to
 * the base View. bounds is moved, scaled and rotated along with the matrix, so scaling and
 * rotation pivot on the image's current centre. pointerCount counts fingers down and decides on
 * each move whether to pan or pinch.
 */
package com.seltalin.picture.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.LogUtils;
import com.seltalin.picture.util.RectUtils;

public class ImgPingJieItemView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private final Matrix savedMatrix = new Matrix();
    private RectF bounds;
    private Bitmap bitmap;
    private int pointerCount = 0;
    private double startDistance = 0, currentDistance = 0.0;
    private double lastAngle, currentAngle;
    private double lastX = 0.0, lastY = 0.0;
    private double prevX = 0.0, prevY = 0.0;
    private double rawX = 0.0, rawY = 0.0;

    public ImgPingJieItemView(Context context) {
        this(context, null);
    }

    public ImgPingJieItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImgPingJieItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ImgPingJieItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {

    }

    /**
     * Distance between the first two pointers, or 0 unless exactly two are down; e.g. pointers at
     * (0,0) and (30,40) give 50.
     */
    private double getPointDistance(MotionEvent event) {
        if (event.getPointerCount() == 2) {
            final float x = event.getX(0) - event.getX(1);
            final float y = event.getY(0) - event.getY(1);
            return Math.sqrt((x * x) + (y * y));
        }
        return 0;
    }

    /**
     * Direction from pointer 1 to pointer 0 in degrees, between -180 and 180 via atan2; e.g. a
     * difference of (0,10) gives 90.
     */
    private double getPointAngle(MotionEvent event) {
        if (event.getPointerCount() == 2) {
            double x = event.getX(0) - event.getX(1);
            double y = event.getY(0) - event.getY(1);
            return Math.atan2(y, x) * 180.0d / Math.PI;
        }
        return 0.0;
    }

    @Override
    public void draw(Canvas canvas) {
        // The bitmap is drawn after super.draw, so it covers the view's background.
        super.draw(canvas);
        if (bitmap != null) {
            LogUtils.e("----------------", "绘制图片");
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Spec sizes are used whatever the mode, so under AT_MOST the view takes all the space
        // offered.
        final int measWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int measHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(measWidth, measHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // bounds is null until setBitmap runs, so these events go to the base class instead.
        if (bitmap == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                LogUtils.d("ACTION_DOWN");
                pointerCount = 1;
                break;
            case MotionEvent.ACTION_UP:
                LogUtils.d("ACTION_UP");
                pointerCount = 0;
                prevX = 0.0;
                prevY = 0.0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pointerCount == 1) {
                    LogUtils.d("ACTION_MOVE 1");
                    // (0,0) marks "no previous point", set on up and when falling back to one
                    // finger, so the first move gives a zero delta instead of a jump from an old
                    // finger position.
                    if (0 == prevX && 0 == prevY) {
                        prevX = event.getX();
                        prevY = event.getY();
                    }
                    final float dx = (float) (event.getX() - prevX);
                    final float dy = (float) (event.getY() - prevY);
                    lastX = event.getX();
                    lastY = event.getY();
                    rawX = event.getRawX();
                    rawY = event.getRawY();
                    // Matrix and bounds move by the same delta, keeping the pivot used in
                    // two-finger moves on the image centre.
                    matrix.postTranslate(dx, dy);
                    bounds.offset(dx, dy);
                    prevX = event.getX();
                    prevY = event.getY();
                    invalidate();
                } else if (pointerCount == 2) {
                    LogUtils.d("ACTION_MOVE 2");
                    //计算两根手指的距离。
                    prevX = event.getX();
                    prevY = event.getY();
                    currentDistance = getPointDistance(event);
                    // Ratio against the previous move, (cur - start) / start + 1 = cur / start;
                    // e.g. fingers spreading from 200 to 220 px give 1.1. Because startDistance is
                    // then set to the current distance, each move adds only its own change.
                    float scale = (float) ((currentDistance - startDistance) / startDistance + 1);
                    // Factors strictly between 0.1 and 5 scale about the image centre; a factor of
                    // exactly 0.1, or of 5 or more, changes nothing.
                    if (scale > 0.1f && scale < 5.0f) {
                        matrix.postScale(scale, scale, bounds.centerX(), bounds.centerY());
                        RectUtils.scaleRect(bounds, scale);
                    } else if (scale < 0.1f) {
                        matrix.postScale(0.1f, 0.1f, bounds.centerX(), bounds.centerY());
                        RectUtils.scaleRect(bounds, scale);
                    }
                    startDistance = currentDistance;
                    //计算方向改变。
                    currentAngle = getPointAngle(event);
                    // Rotates by the angle change since the last move about the bounds centre;
                    // e.g. going from 30° to 35° rotates 5°.
                    matrix.postRotate((float) (currentAngle - lastAngle), bounds.centerX(), bounds.centerY());
                    RectUtils.rotateRect(bounds, bounds.centerX(), bounds.centerY(), (float) (currentAngle - lastAngle));
                    lastAngle = currentAngle;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                LogUtils.d("ACTION_POINTER_DOWN");
                // The second finger seeds the distance and angle baselines, so the first
                // two-finger move compares against this moment.
                startDistance = getPointDistance(event);
                lastAngle = getPointAngle(event);
                pointerCount++;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of two fingers returns to panning, and the reset stops the remaining
                // finger's first move from jumping.
                --pointerCount;
                if (pointerCount == 1) {
                    prevX = 0.0;
                    prevY = 0.0;
                }
                LogUtils.d("ACTION_POINTER_UP" + pointerCount);
                break;
        }
        // Once a bitmap is set, every event is consumed so later move and up events keep arriving
        // here.
        return true;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        matrix.reset();
        // The target is the view's laid-out size, so the fit depends on layout having already
        // happened.
        RectF viewRect = new RectF(0, 0, getWidth(), getHeight());
        bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // CENTER scales evenly to fit and centres; e.g. a 2000x1000 bitmap in a 1000x1000 view
        // becomes 1000x500, offset 250 down. mapRect then turns bounds into that on-screen
        // rectangle.
        matrix.setRectToRect(bounds, viewRect, Matrix.ScaleToFit.CENTER);
        matrix.mapRect(bounds);
        invalidate();
    }
}
