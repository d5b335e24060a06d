/*
 * Lays out a possibly multi-line text with StaticLayout, keeps a padded box around it centred on a
 * point, and draws and drags that box inside a view that fills its container. The setters only
 * store values or change the paint; resizeText copies colour and alpha into the paint, rebuilds
 * the layout and recomputes the box from the centre. onTouchEvent sorts each gesture into a press
 * on the delete button, a drag or a tap, and reports select, front, click and delete to the
 * listener.
 */
package com.seltalin.picture.view.sticker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.seltalin.picture.view.listener.StickerListener;

/**
 * 文字贴纸: a text drawn in its box, centred at a point of the container it fills. A touch in the
 * box selects the sticker and drags it; a tap reports a click. While in use it shows a frame and,
 * at its top right corner, the delete button. Style changes take effect on resizeText.
 */
public class TextSticker extends View {
    /** True once the user has put the sticker to use, until it is let go. */
    public boolean isUsing;
    /**
     * Holds size, typeface, letter spacing, colour and alpha; textColor and textAlpha reach it
     * only through resizeText.
     */
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Text bounds plus 8 dp of padding on each side, in view coordinates; hit-testing, the frame
     * and the delete button all use it, and a drag shifts it together with the centre.
     */
    private final RectF box = new RectF();
    /**
     * Turns the dp sizes used here (24 text, 8 padding, 10 delete radius, 4 dash) into pixels.
     */
    private final float density;
    private String text;
    private int textColor = Color.BLACK;
    private int textAlpha = 255;
    private Layout.Alignment textAlign = Layout.Alignment.ALIGN_NORMAL;
    private float lineSpacingAdd = 0f;
    private float lineSpacingMult = 1f;
    private StaticLayout textLayout;
    private float centerX, centerY;
    private StickerListener onStickerClickListener;
    /**
     * The down point feeds the slop test; the last point gives each move's delta.
     */
    private float downX, downY, lastX, lastY;
    /**
     * moved becomes true once the finger passes the touch slop and stays so until the next down;
     * deletePressed records that the gesture began on the delete button.
     */
    private boolean moved, deletePressed;

    public TextSticker(Context context, String text, int centerX, int centerY) {
        super(context);
        this.text = text;
        this.centerX = centerX;
        this.centerY = centerY;
        density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(24 * density);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(density);
        framePaint.setColor(Color.GRAY);
        // Dashes and gaps are each 4 dp long.
        framePaint.setPathEffect(new DashPathEffect(new float[]{4 * density, 4 * density}, 0));
        deletePaint.setColor(0xFFE53935);
        deletePaint.setStrokeWidth(2 * density);
        // Filling the container lets the box sit anywhere in it by centre coordinates, while
        // onTouchEvent refuses touches outside the box.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Builds the first layout and box, so onDraw always has a textLayout to draw.
        resizeText();
    }

    public void setOnStickerClickListener(StickerListener listener) {
        this.onStickerClickListener = listener;
    }

    public String getText() {
        return text;
    }

    /**
     * Stores the text only; what is drawn and the box size stay as they were until resizeText
     * runs.
     */
    public void setText(String text) {
        this.text = text;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    /** 0 (clear) to 255 (opaque). */
    public int getTextAlpha() {
        return textAlpha;
    }

    public void setTextAlpha(int alpha) {
        this.textAlpha = alpha;
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
    }

    public void setLetterSpacing(float spacing) {
        textPaint.setLetterSpacing(spacing);
    }

    /**
     * Extra pixels and multiplier for the line height, handed to StaticLayout in resizeText.
     */
    public void setLineSpacing(float add, float mult) {
        this.lineSpacingAdd = add;
        this.lineSpacingMult = mult;
    }

    public void setTextAlign(Layout.Alignment align) {
        this.textAlign = align;
    }

    /** Lays the text out again with the current style and redraws it. */
    public void resizeText() {
        textPaint.setColor(textColor);
        textPaint.setAlpha(textAlpha);
        // A null text is laid out as empty: one empty line, and with the clamp below a box of 1 px
        // plus padding.
        String shown = text == null ? "" : text;
        int width = 0;
        // The width is that of the widest line measured alone, so the layout never wraps; the -1
        // limit keeps trailing empty parts, e.g. "ab\n" splits into "ab" and "".
        for (String line : shown.split("\n", -1)) {
            width = Math.max(width, (int) Math.ceil(textPaint.measureText(line)));
        }
        // StaticLayout needs a positive width; an empty text measures 0 and is raised to 1.
        width = Math.max(width, 1);
        textLayout = StaticLayout.Builder.obtain(shown, 0, shown.length(), textPaint, width)
                .setAlignment(textAlign)
                .setLineSpacing(lineSpacingAdd, lineSpacingMult)
                .setIncludePad(false)
                .build();
        float pad = 8 * density;
        // E.g. a layout 120 px wide and 40 px high at density 2 (pad 16) centred on (300, 200)
        // gives the box (224, 164) to (376, 236).
        float halfW = width / 2f + pad, halfH = textLayout.getHeight() / 2f + pad;
        box.set(centerX - halfW, centerY - halfH, centerX + halfW, centerY + halfH);
        invalidate();
    }

    public void setUsing(boolean using) {
        this.isUsing = using;
        invalidate();
    }

    /** Takes the sticker out of its container and reports it deleted. */
    public void delete() {
        // The view is removed only when its parent is a ViewGroup; the listener hears onDelete
        // either way.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (onStickerClickListener != null) {
            onStickerClickListener.onDelete();
        }
    }

    /**
     * A 20 dp square centred on the box's top right corner, rebuilt from the current box on every
     * call so it follows drags.
     */
    private RectF deleteArea() {
        float r = 10 * density;
        return new RectF(box.right - r, box.top - r, box.right + r, box.top + r);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The delete button counts only while the sticker is in use, as only then is it
                // drawn; it lies half outside the box, so it is tested before the box.
                deletePressed = isUsing && deleteArea().contains(x, y);
                if (!deletePressed && !box.contains(x, y)) {
                    // Returning false for a down outside the box lets the touch reach views below,
                    // such as other stickers in the same container.
                    return false;
                }
                downX = lastX = x;
                downY = lastY = y;
                moved = false;
                // A press on the delete button neither selects nor raises the sticker.
                if (!deletePressed) {
                    if (onStickerClickListener != null) {
                        onStickerClickListener.onSelect();
                        onStickerClickListener.onBringToFront();
                    }
                    setUsing(true);
                    // bringToFront makes this view the last of its siblings, so it draws on top
                    // and is offered touches first.
                    bringToFront();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Once a gesture starts on the delete button, movement is ignored and the sticker
                // stays put.
                if (deletePressed) {
                    return true;
                }
                // Distance is measured from the down point, not the last point; e.g. with a slop
                // of 16 px a 10 px wobble neither moves the sticker nor cancels the tap.
                if (Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    moved = true;
                }
                if (moved) {
                    // Past the slop the sticker follows each move's delta, and centre and box move
                    // together so a later resizeText keeps the dragged position.
                    centerX += x - lastX;
                    centerY += y - lastY;
                    box.offset(x - lastX, y - lastY);
                    invalidate();
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                // Delete runs only if the finger lifts while still inside the button, so sliding
                // off cancels it.
                if (deletePressed) {
                    if (deleteArea().contains(x, y)) {
                        delete();
                    }
                } else if (!moved) {
                    // A tap that never passed the slop goes through performClick, so both the
                    // View's own click handling and the listener's onClick see it.
                    performClick();
                }
                return true;
        }
        // Other actions, such as cancel, fall through to the default View handling.
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (onStickerClickListener != null) {
            onStickerClickListener.onClick();
        }
        // The click is always reported as handled.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The same padding as in resizeText, so the text starts at the box's inner corner.
        float pad = 8 * density;
        canvas.save();
        canvas.translate(box.left + pad, box.top + pad);
        textLayout.draw(canvas);
        canvas.restore();
        if (isUsing) {
            canvas.drawRect(box, framePaint);
            RectF del = deleteArea();
            canvas.drawCircle(del.centerX(), del.centerY(), del.width() / 2, deletePaint);
            // The cross uses the same paint in white, then the colour set in the constructor is
            // restored so the next draw's circle gets it.
            deletePaint.setColor(Color.WHITE);
            // Each stroke of the cross spans 2/5 of the button: with a 20 dp button each arm
            // reaches 4 dp from the centre.
            float d = del.width() / 5;
            canvas.drawLine(del.centerX() - d, del.centerY() - d, del.centerX() + d, del.centerY() + d, deletePaint);
            canvas.drawLine(del.centerX() - d, del.centerY() + d, del.centerX() + d, del.centerY() - d, deletePaint);
            deletePaint.setColor(0xFFE53935);
        }
    }
}
