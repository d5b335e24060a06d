/*
 * Draws a fixed picture with its centre on the point given to the constructor, and outlines it
 * with a gray stroke while setUsing(true) is in effect; nothing here moves the picture or handles
 * touch.
 */
package com.seltalin.picture.view.sticker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * 图片贴纸: a picture drawn centred at a point of the container it fills, framed while in use.
 */
public class BitmapSticker extends View {
    public boolean isUsing;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Bitmap bitmap;
    private final float centerX, centerY;

    public BitmapSticker(Context context, Bitmap bitmap, int centerX, int centerY) {
        super(context);
        this.bitmap = bitmap;
        this.centerX = centerX;
        this.centerY = centerY;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GRAY);
    }

    public void setUsing(boolean using) {
        this.isUsing = using;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the bitmap size is subtracted so the centre lands on (centerX, centerY); e.g. a
        // 100×60 bitmap at (200, 150) is drawn from (150, 120) to (250, 180).
        float left = centerX - bitmap.getWidth() / 2f, top = centerY - bitmap.getHeight() / 2f;
        canvas.drawBitmap(bitmap, left, top, null);
        if (isUsing) {
            canvas.drawRect(left, top, left + bitmap.getWidth(), top + bitmap.getHeight(), paint);
        }
    }
}
