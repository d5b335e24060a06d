/*
 * A custom view in which touch events build Stroke objects, each a Path with its own Paint fixed
 * at the moment the stroke began. onTouchEvent appends a stroke on down and reshapes it on move
 * and up. drawBoard paints a white ground, then the fitted picture, then every stroke in order on
 * a separate layer; it serves both onDraw and the exported bitmap. strokes and undone work as two
 * stacks: undo moves the last stroke across, redo moves it back, and any new stroke empties
 * undone. The mode, colour and width setters only affect strokes begun after the call.
 */
package com.solrodex.sticker.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * A drawing board over an optional picture. Each touch from down to up is one stroke, drawn in the
 * current mode: 1 free pen, 3 straight line, 4 rectangle, 5 oval, 9 eraser (clears strokes, not the
 * picture). Strokes can be undone and redone; widths are in dp.
 */
public class DrawingBoardView extends View {

    public static final int MODE_PEN = 1;
    public static final int MODE_LINE = 3;
    public static final int MODE_RECT = 4;
    public static final int MODE_OVAL = 5;
    public static final int MODE_ERASER = 9;

    /**
     * Drawn in list order, so later strokes, erasers included, act on earlier ones; undo removes
     * the last item.
     */
    private final List<Stroke> strokes = new ArrayList<>();
    /**
     * The redo stack; a new stroke and clear both empty it, so redo only replays strokes undone
     * since the last drawing.
     */
    private final List<Stroke> undone = new ArrayList<>();
    private Bitmap imageBitmap;
    private int drawMode = MODE_PEN;
    private int color = Color.BLACK;
    /**
     * Widths are in dp; newPaint multiplies them by density, so 5 dp becomes 10 px at density 2.0.
     */
    private int lineStrokeWidth = 5;
    private int eraserStrokeWidth = 10;
    /**
     * The stroke being drawn between down and up; it is null outside a touch, which makes a stray
     * move or up do nothing.
     */
    private Stroke current;
    /**
     * The down position: the fixed end or corner from which line, rectangle and oval shapes are
     * rebuilt on every move.
     */
    private float startX, startY;

    public DrawingBoardView(Context context) {
        this(context, null);
    }

    public DrawingBoardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageBitmap = bitmap;
        invalidate();
    }

    /**
     * The board as shown: white ground, the picture fitted in the centre and the strokes.
     */
    public Bitmap getImageBitmap() {
        // Width and height are at least 1 because createBitmap rejects zero sizes, which a view
        // that is not yet laid out would give.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        drawBoard(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Applies to the next stroke only; strokes already drawn keep their own mode and Paint.
     */
    public void setDrawMode(int drawMode) {
        this.drawMode = drawMode;
    }

    public void setStrokeColor(int color) {
        this.color = color;
    }

    public void setLineStrokeWidth(int width) {
        lineStrokeWidth = width;
    }

    public void setEraserStrokeWidth(int width) {
        eraserStrokeWidth = width;
    }

    public void undo() {
        if (!strokes.isEmpty()) {
            // Moves the last stroke onto the redo stack, so redo brings back the same Path and
            // Paint.
            undone.add(strokes.remove(strokes.size() - 1));
            invalidate();
        }
    }

    public void redo() {
        if (!undone.isEmpty()) {
            strokes.add(undone.remove(undone.size() - 1));
            invalidate();
        }
    }

    /**
     * Removes every stroke; the picture stays.
     */
    public void clear() {
        strokes.clear();
        // The redo stack is emptied too, so cleared strokes cannot be brought back with redo.
        undone.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBoard(canvas);
    }

    private void drawBoard(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        if (imageBitmap != null) {
            // The smaller ratio keeps the whole picture visible without distortion; for example, a
            // 2000x1000 picture on a 1000x1000 view gives scale 0.5, drawn at 1000x500 from y 250
            // to y 750.
            float scale = Math.min((float) getWidth() / imageBitmap.getWidth(), (float) getHeight() / imageBitmap.getHeight());
            float w = imageBitmap.getWidth() * scale, h = imageBitmap.getHeight() * scale;
            RectF dst = new RectF((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
            // A null source rect draws the whole bitmap; bitmap filtering smooths the scaled
            // result.
            canvas.drawBitmap(imageBitmap, null, dst, new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        // strokes go on their own layer, so the eraser clears strokes and leaves the picture
        int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        for (Stroke stroke : strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
        // Restoring composites the stroke layer over the picture; pixels the eraser cleared are
        // transparent there, so the picture shows through.
        canvas.restoreToCount(save);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The Paint is built now from the current mode, colour and width, so later setter
                // calls do not change this stroke.
                current = new Stroke(drawMode, newPaint());
                current.path.moveTo(x, y);
                startX = x;
                startY = y;
                // The stroke is added at once so it shows while it is being drawn; starting a
                // stroke drops anything waiting to be redone.
                strokes.add(current);
                undone.clear();
                break;
            // Move and up share one path: up applies the final point and then ends the stroke.
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (current == null) {
                    return true;
                }
                if (current.mode == MODE_LINE) {
                    // Shapes are rebuilt from the down point on every event, so only the latest
                    // touch position counts.
                    current.path.reset();
                    current.path.moveTo(startX, startY);
                    current.path.lineTo(x, y);
                } else if (current.mode == MODE_RECT || current.mode == MODE_OVAL) {
                    current.path.reset();
                    // Min and max normalise a drag in any direction: down at (10,10) with the
                    // finger at (4,30) gives left 4, top 10, right 10, bottom 30.
                    RectF rect = new RectF(Math.min(startX, x), Math.min(startY, y), Math.max(startX, x), Math.max(startY, y));
                    if (current.mode == MODE_RECT) {
                        current.path.addRect(rect, Path.Direction.CW);
                    } else {
                        current.path.addOval(rect, Path.Direction.CW);
                    }
                } else {
                    // Pen, eraser and any other mode value add one segment per event, so the path
                    // follows the touch as a polyline.
                    current.path.lineTo(x, y);
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // Ending the stroke here makes any later move that comes without a new down do
                    // nothing.
                    current = null;
                }
                break;
            default:
                // Other actions, such as cancel or extra pointers, are handed to View and do not
                // change any stroke.
                return super.onTouchEvent(event);
        }
        invalidate();
        // Returning true, including for down, keeps move and up events coming to this view.
        return true;
    }

    private Paint newPaint() {
        float density = getResources().getDisplayMetrics().density;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        if (drawMode == MODE_ERASER) {
            // CLEAR zeroes the pixels the eraser covers on the stroke layer; the paint colour is
            // never used.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            paint.setStrokeWidth(eraserStrokeWidth * density);
        } else {
            paint.setColor(color);
            paint.setStrokeWidth(lineStrokeWidth * density);
        }
        return paint;
    }

    /**
     * One drawn stroke: mode decides how touch events reshape path, and paint is fixed when the
     * stroke starts.
     */
    private static class Stroke {
        final int mode;
        final Paint paint;
        final Path path = new Path();

        Stroke(int mode, Paint paint) {
            this.mode = mode;
            this.paint = paint;
        }
    }
}
