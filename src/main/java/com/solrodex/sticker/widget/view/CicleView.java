/*
 * Draws a filled, anti-aliased circle of configurable color and radius, centered in the view. Both
 * values are read from the Cicle_View styled attributes, and the color can also be changed in
 * code. Every constructor reaches initAttributes, and setColor triggers a redraw through
 * invalidate.
 */
package com.solrodex.sticker.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.solrodex.sticker.R;

public class CicleView extends View {

    /**
     * These defaults apply when the layout omits vtbColor or vtbRadius: white and 10 pixels.
     */
    private int color = Color.WHITE;
    private Paint paint;
    private int radius = 10;

    /**
     * Chains to the two- and three-argument constructors, each of which also calls initAttributes,
     * so attributes are read once per constructor in the chain.
     */
    public CicleView(Context context) {
        this(context,null);
        initAttributes(context,null);
    }

    public CicleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
        initAttributes(context,attrs);
    }
    public CicleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context,attrs);


    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (android.os.Build.VERSION.SDK_INT < 18 ) {
            // use a software layer on old API levels
            this.setLayerType(View.LAYER_TYPE_SOFTWARE , null);
        }
        TypedArray array  = context.obtainStyledAttributes(attrs, R.styleable.Cicle_View);
        color  = array.getColor(R.styleable.Cicle_View_vtbColor,color);
        // getDimensionPixelOffset truncates to whole pixels, so 12.7px becomes 12.
        radius  = array.getDimensionPixelOffset(R.styleable.Cicle_View_vtbRadius,radius);
        // Recycling returns the TypedArray to the system, so it must not be read after this call.
        array.recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(8);
        // Integer division centers the circle; for a 101 by 50 view the center is (50, 25).
        canvas.drawCircle(getWidth()/2, getHeight()/2, radius, paint);

    }

    public int getColor() {
        return color;
    }

    /**
     * invalidate schedules draw to run again so the new color appears.
     */
    public void setColor(int color) {
        this.color = color;
        invalidate();
    }
}
