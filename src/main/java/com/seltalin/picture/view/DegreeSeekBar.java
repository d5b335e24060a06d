/*
 * Draws a horizontal ruler of degrees and turns sideways drags into whole-degree steps.
 * onTouchEvent adds up the pixels dragged since the last step, converts them at PX_PER_DEGREE
 * times the screen density per degree, clamps the result to the range and tells the listener.
 * onDraw places each mark by its distance from currentDegrees, so the current value sits at the
 * centre. The listener gets onScrollStart on touch down, onDegreeChanged only when the clamped
 * value really changes, and onScrollEnd on up or cancel; setCurrentDegrees and setDegreeRange
 * never call it.
 */
package com.seltalin.picture.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 角度调节条: a ruler of degrees that is dragged sideways. The mark under the centre is the
 * current value, kept within the range; a drag reports each new whole degree.
 */
public class DegreeSeekBar extends View {
    /** Pixels dragged for one degree, at density 1. */
    private static final float PX_PER_DEGREE = 4f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The default range is -45 to 45, and currentDegrees starts at 0.
     */
    private int minDegrees = -45;
    private int maxDegrees = 45;
    private int currentDegrees;
    private float lastX;
    /**
     * Pixels dragged but not yet turned into a whole degree; a positive value counts towards
     * higher degrees.
     */
    private float dragged;
    private DegreeScrollListener scrollingListener;

    public DegreeSeekBar(Context context) {
        this(context, null);
    }

    public DegreeSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().density);
    }

    public interface DegreeScrollListener {
        void onDegreeChanged(int value);

        void onScrollStart();

        void onScrollEnd();
    }

    public void setScrollingListener(DegreeScrollListener listener) {
        this.scrollingListener = listener;
    }

    public void setDegreeRange(int min, int max) {
        this.minDegrees = min;
        this.maxDegrees = max;
        // Reclamps the current value into the new range; for example, 30 becomes 20 after
        // setDegreeRange(-20, 20).
        setCurrentDegrees(currentDegrees);
    }

    /** Moves the ruler to the value, within the range; the listener is not told. */
    public void setCurrentDegrees(int degrees) {
        currentDegrees = Math.max(minDegrees, Math.min(maxDegrees, degrees));
        invalidate();
    }

    public int getCurrentDegrees() {
        return currentDegrees;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                // Each gesture starts with no leftover drag, so a fraction left over from the last
                // gesture is not carried into this one.
                dragged = 0;
                if (scrollingListener != null) {
                    scrollingListener.onScrollStart();
                }
                // Returning true claims the gesture, so the later move and up events come here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // dragging to the left brings higher degrees under the centre
                dragged += lastX - event.getX();
                lastX = event.getX();
                float step = PX_PER_DEGREE * getResources().getDisplayMetrics().density;
                // The cast truncates toward zero, so the leftover fraction stays in dragged in
                // either direction. At density 2 a step is 8 px: a 20 px drag to the left gives
                // whole 2 and leaves 4 px.
                int whole = (int) (dragged / step);
                if (whole != 0) {
                    dragged -= whole * step;
                    // Clamped, so a drag past either end changes nothing and fires no callback,
                    // while dragged is still reduced by whole steps.
                    int value = Math.max(minDegrees, Math.min(maxDegrees, currentDegrees + whole));
                    if (value != currentDegrees) {
                        currentDegrees = value;
                        invalidate();
                        if (scrollingListener != null) {
                            scrollingListener.onDegreeChanged(value);
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrollingListener != null) {
                    scrollingListener.onScrollEnd();
                }
                return true;
        }
        // Other actions, such as a second pointer going down, go to the default handling.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float step = PX_PER_DEGREE * density;
        float centre = getWidth() / 2f;
        float bottom = getHeight() * 0.75f;
        paint.setColor(Color.GRAY);
        // Every degree in the range is visited, but only those inside the view's width get a mark.
        for (int d = minDegrees; d <= maxDegrees; d++) {
            float x = centre + (d - currentDegrees) * step;
            // Only every fifth degree gets a mark. Java's remainder is 0 for negative multiples
            // too, so -45 gets a long mark. For example, at density 1 with width 200 and current
            // value 10, degree 0 lands at 100 + (0 - 10) * 4 = 60.
            if (x < 0 || x > getWidth() || d % 5 != 0) {
                continue;
            }
            float tick = (d % 45 == 0 ? 12 : 6) * density;
            canvas.drawLine(x, bottom - tick, x, bottom, paint);
        }
        paint.setColor(0xFF2196F3);
        // The centre indicator is longer than any mark, reaching from 16 dp above the baseline to
        // 2 dp below it.
        canvas.drawLine(centre, bottom - 16 * density, centre, bottom + 2 * density, paint);
        // The Align.CENTER set in the constructor centres the text on the indicator; its baseline
        // sits at 30% of the height.
        canvas.drawText(currentDegrees + "°", centre, getHeight() * 0.3f, paint);
    }
}
