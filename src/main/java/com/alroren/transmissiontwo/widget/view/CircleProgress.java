/*
 * Custom view that draws a progress ring. setValue clamps to 0–100 and asks for a redraw. onDraw
 * sizes everything from the smaller side of the view: a grey full ring, a blue arc for the value
 * starting at the top, and the percentage text in the centre.
 */
package com.alroren.transmissiontwo.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled clockwise to a value of 0–100, with the value as a percentage in its middle.
 */
public class CircleProgress extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Always within 0–100 because setValue clamps it; it starts at 0.
     */
    private int value;

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#333333"));
    }

    public void setValue(int value) {
        // For example, 150 becomes 100 and -5 becomes 0.
        this.value = Math.max(0, Math.min(100, value));
        invalidate();
    }

    public int getValue() {
        return value;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing fits a square of the smaller side anchored at the top-left, so a wider view
        // leaves empty space on the right.
        float size = Math.min(getWidth(), getHeight());
        // The stroke is a tenth of that side, for example 10 px on a 100 px view.
        float stroke = size / 10f;
        ringPaint.setStrokeWidth(stroke);
        // Inset by half the stroke so that the stroke, centred on the oval's edge, stays inside
        // the view.
        oval.set(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);
        ringPaint.setColor(Color.parseColor("#E0E0E0"));
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(Color.parseColor("#2F7CF6"));
        // -90 starts at twelve o'clock, and the sweep is value × 3.6 degrees; for example, 25
        // gives 90.
        canvas.drawArc(oval, -90, 360f * value / 100, false, ringPaint);
        textPaint.setTextSize(size / 4f);
        // Text is a quarter of the side. Subtracting half of ascent plus descent moves the
        // baseline so the text's vertical centre lands in the middle.
        canvas.drawText(value + "%", size / 2, size / 2 - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
