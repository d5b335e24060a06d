// Stand-in for the puzzle view of the puzzle library (com.xiaopo.flying.puzzle): lays the pictures
// out in the cells of the chosen layout and draws them; a tap selects a piece, and the piece tools
// (replace, flip, rotate) act on the selected one; radian and padding shape every piece.
package com.xiaopo.flying.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PuzzleView extends View {
    private final List<e> pieces = new ArrayList<>();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private e selected;
    private float padding;
    private float radian;
    private f onPieceSelectedListener;

    public PuzzleView(Context context) {
        this(context, null);
    }

    public PuzzleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PuzzleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        emptyPaint.setColor(Color.LTGRAY);
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2);
        selectedPaint.setColor(0xFF2196F3);
        selectedPaint.setStyle(Paint.Style.STROKE);
        selectedPaint.setStrokeWidth(4);
    }

    /** Told when a piece is selected (b) and when no piece is selected any more (a). */
    public interface f {
        void a();

        void b(e piece, int position);
    }

    public void setOnPieceSelectedListener(f listener) {
        this.onPieceSelectedListener = listener;
    }

    /** Sets the template: one empty piece a cell; a selected piece is let go. */
    public void setPuzzleLayout(PuzzleLayout layout) {
        pieces.clear();
        for (RectF area : layout.getAreas()) {
            pieces.add(new e(area));
        }
        unselect();
        invalidate();
    }

    /** Puts the pictures into the cells in order; pictures beyond the cells are left out. */
    public void k(List<Bitmap> bitmaps) {
        for (int i = 0; i < pieces.size() && i < bitmaps.size(); i++) {
            pieces.get(i).setBitmap(bitmaps.get(i));
        }
        invalidate();
    }

    /** Replaces the selected piece's picture. */
    public void E(Bitmap bitmap) {
        if (selected != null) {
            selected.setBitmap(bitmap);
            invalidate();
        }
    }

    /** Flips the selected piece horizontally. */
    public void y() {
        if (selected != null) {
            selected.flipHorizontal = !selected.flipHorizontal;
            invalidate();
        }
    }

    /** Flips the selected piece vertically. */
    public void z() {
        if (selected != null) {
            selected.flipVertical = !selected.flipVertical;
            invalidate();
        }
    }

    /** Turns the selected piece by degrees about its centre. */
    public void H(float degrees) {
        if (selected != null) {
            selected.degrees += degrees;
            invalidate();
        }
    }

    /** The corner radius of every piece, in pixels. */
    public void setPieceRadian(float radian) {
        this.radian = radian;
        invalidate();
    }

    /** The gap kept around every piece, in pixels. */
    public void setPiecePadding(float padding) {
        this.padding = padding;
        invalidate();
    }

    public List<e> getPieces() {
        return pieces;
    }

    public e getSelectedPiece() {
        return selected;
    }

    /** The piece's cell in this view, less the padding. */
    RectF bounds(e piece) {
        RectF bounds = new RectF(piece.area.left * getWidth(), piece.area.top * getHeight(),
                piece.area.right * getWidth(), piece.area.bottom * getHeight());
        bounds.inset(padding, padding);
        return bounds;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (e piece : pieces) {
            RectF bounds = bounds(piece);
            if (bounds.width() <= 0 || bounds.height() <= 0) {
                continue;
            }
            if (piece.bitmap == null || piece.bitmap.isRecycled()) {
                canvas.drawRoundRect(bounds, radian, radian, emptyPaint);
                canvas.drawRoundRect(bounds, radian, radian, linePaint);
                continue;
            }
            Path clip = new Path();
            clip.addRoundRect(bounds, radian, radian, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(clip);
            canvas.drawBitmap(piece.bitmap, piece.matrix(bounds), bitmapPaint);
            canvas.restore();
        }
        if (selected != null) {
            canvas.drawRoundRect(bounds(selected), radian, radian, selectedPaint);
        }
    }

    /** A tap on a piece selects it; a tap on no piece lets the selection go. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // Only the lift of a finger is handled, so pieces can't be dragged, zoomed or swapped and
        // the lines between cells can't be moved, all of which the library's PuzzleView lets the
        // user do by touch.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            e hit = null;
            for (e piece : pieces) {
                if (bounds(piece).contains(event.getX(), event.getY())) {
                    hit = piece;
                }
            }
            if (hit == null) {
                unselect();
            } else if (hit != selected) {
                selected = hit;
                if (onPieceSelectedListener != null) {
                    onPieceSelectedListener.b(hit, pieces.indexOf(hit));
                }
            }
            invalidate();
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void unselect() {
        if (selected != null) {
            selected = null;
            if (onPieceSelectedListener != null) {
                onPieceSelectedListener.a();
            }
        }
    }
}
