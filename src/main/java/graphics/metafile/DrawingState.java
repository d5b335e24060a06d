/*
 * Keeps the graphics state a metafile player changes record by record, and turns it into the
 * transform that shapes and text are drawn with. Window, map-mode and mode setters only store
 * values. commit rebuilds the combined transform from the world transform, the window, the map
 * mode and the owner's bounds. Only the world-transform setters call commit themselves, so after a
 * window or map-mode change a caller must call commit, commitOrigin or reset before drawing.
 * Brush, pen and font records are picked from the owner's record table by index, and a drawing
 * object is built from them on each request.
 */
package graphics.metafile;

import a.a.a.x5.b.a.paint.BoundsSource;
import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.paint.FloatSize;
import app.draw.style.Brush;
import app.draw.style.Color2;
import app.draw.style.DashedStroke;
import app.draw.style.TextMetrics;
import app.draw.style.Transform;

/**
 * The device context of a metafile being played: the window (origin and extent), the map mode,
 * the world transform and the page transform built from them, the clip region, the selected
 * pen, brush and font, the text color and alignment, and the modes the records set.
 * <p>
 * The viewport (origin and extent) is the player's bounds rectangle; the page transform maps the
 * window onto it, after the world transform.
 */
final class DrawingState {

    /** The window extent, set through {@link DrawingState#getWindow()}. */
    final class Window {
        /**
         * Writes the enclosing state's window extent without calling commit, so the transform
         * keeps the old extent until the next commit.
         */
        final void setExtent(float width, float height) {
            windowSize = new FloatSize(width, height);
        }
    }

    /** The transform current when a shape is recorded. */
    final class TransformData {
        /**
         * Reads the enclosing state's transform when called, not when this object was made.
         */
        final Transform copyTransform() {
            return getTransform().copy();
        }
    }

    /**
     * The clip region. Everywhere until a record limits it; the region operations of the clip
     * records combine a region with it.
     */
    static final class ClipRegion extends BoundsSource {
        /**
         * A new region starts unlimited; copyRegion and setRegion rely on this when they leave an
         * unlimited result as constructed.
         */
        ClipRegion() {
            super();
        }

        /** Intersects the clip with the rectangle (IntersectClipRect). */
        final void intersectRect(FloatRect rect) {
            intersect(new BoundsSource(rect));
        }

        /** Removes the rectangle from the clip (ExcludeClipRect). */
        final void excludeRect(FloatRect rect) {
            exclude(new BoundsSource(rect));
        }

        /** Adds the rectangle to the clip. */
        final void unionRect(FloatRect rect) {
            union(new BoundsSource(rect));
        }

        /** RGN_OR. */
        final void unionRegion(BoundsSource region) {
            union(region);
        }

        /** RGN_AND. */
        final void intersectRegion(BoundsSource region) {
            intersect(region);
        }

        /** RGN_XOR. */
        final void xorRegion(BoundsSource region) {
            xor(region);
        }

        /** RGN_DIFF. */
        final void excludeRegion(BoundsSource region) {
            exclude(region);
        }

        final ClipRegion copyRegion() {
            ClipRegion copy = new ClipRegion();
            // An unlimited clip stays as constructed; otherwise the copy is emptied and takes this
            // region's area by union, giving a separate object with the same area.
            if (!isInfinite()) {
                copy.makeEmpty();
                copy.union(this);
            }
            return copy;
        }
    }

    /**
     * Supplies the bounds the window is mapped onto, and the record table that objects are
     * selected from.
     */
    private final MetafilePlayer owner;

    /**
     * The combined world and page transform written by commit; the world setters change
     * worldTransform, never this field directly.
     */
    private Transform transform = new Transform();
    private Transform worldTransform = new Transform();
    private FloatPoint windowOrigin = new FloatPoint(0.0F, 0.0F);
    private FloatSize windowSize = Metafile.DEFAULT_SIZE.copy();
    private FloatSize viewportExtent = Metafile.DEFAULT_SIZE.copy();
    private ClipRegion clip = new ClipRegion();

    /**
     * mapMode starts at 1 (MM_TEXT), so commit uses scale 1 until a record sets 7 or 8; fillMode
     * starts at 1, alternate.
     */
    private int mapMode = 1;
    private int backgroundMode = 2;
    private int textAlign;
    private int fillMode = 1;
    private int rop2 = 13;
    private int stretchMode;
    private int icmMode;
    private int charExtra;
    private Color2 backgroundColor = Color2.paletteColor137;
    private Color2 textColor = Color2.paletteColor8;

    /**
     * The selected brush record, held as a FontRecord: selectObject stores FontRecord objects
     * here, and getBrush asks it to create the brush.
     */
    private FontRecord brush;
    private PenRecord pen;
    /**
     * font is created on first use by getFont; fontMetrics caches the metrics built from it and is
     * cleared when another font is selected.
     */
    private FontInfo font;
    private TextMetrics fontMetrics;

    DrawingState(MetafilePlayer owner) {
        this.owner = owner;
        // Building the transform here makes getTransform valid at once, but it also requires the
        // owner to answer getBoundsRect already during construction.
        this.commit();
    }

    /**
     * A copy for the state stack: later changes to either leave the other as it is.
     */
    final DrawingState duplicate() {
        // The new state's constructor runs commit, and that result is then replaced by this
        // state's transform.
        DrawingState copy = new DrawingState(this.owner);
        copy.transform = this.transform.copy();
        copy.worldTransform = this.worldTransform.copy();
        copy.windowOrigin = this.windowOrigin.copy();
        copy.windowSize = this.windowSize.copy();
        copy.viewportExtent = this.viewportExtent.copy();
        // Transforms, points, sizes and the clip are duplicated, while colours and selected
        // records are shared references; reselecting an object in one state leaves the other's
        // selection unchanged.
        copy.clip = this.clip.copyRegion();
        copy.mapMode = this.mapMode;
        copy.backgroundMode = this.backgroundMode;
        copy.textAlign = this.textAlign;
        copy.fillMode = this.fillMode;
        copy.rop2 = this.rop2;
        copy.stretchMode = this.stretchMode;
        copy.icmMode = this.icmMode;
        copy.charExtra = this.charExtra;
        copy.backgroundColor = this.backgroundColor;
        copy.textColor = this.textColor;
        copy.brush = this.brush;
        copy.pen = this.pen;
        copy.font = this.font;
        copy.fontMetrics = this.fontMetrics;
        return copy;
    }

    /**
     * Rebuilds the page transform: the world transform, then the window mapped onto the viewport.
     * MM_TEXT (1) and the fixed map modes keep one logical unit per viewport unit; MM_ISOTROPIC
     * (7) takes the smaller scale for both axes; MM_ANISOTROPIC (8) scales each axis.
     */
    final void commit() {
        FloatRect viewport = this.owner.getBoundsRect();
        float scaleX = 1.0F;
        float scaleY = 1.0F;
        // Only the isotropic and anisotropic modes scale, and only for a nonzero window extent; a
        // zero width or height keeps scale 1, so there is no division by zero.
        if ((this.mapMode == 7 || this.mapMode == 8) && this.windowSize.getWidth() != 0.0F
                && this.windowSize.getHeight() != 0.0F) {
            scaleX = viewport.getWidth() / this.windowSize.getWidth();
            scaleY = viewport.getHeight() / this.windowSize.getHeight();
            if (this.mapMode == 7) {
                // Both axes use the smaller magnitude while each keeps its own sign, so a negative
                // extent still flips its axis. Example: scales 2 and -0.5 become 0.5 and -0.5.
                float scale = Math.min(Math.abs(scaleX), Math.abs(scaleY));
                scaleX = Math.signum(scaleX) * scale;
                scaleY = Math.signum(scaleY) * scale;
            }
        }

        // The translation places the window origin at the viewport corner. Example: anisotropic,
        // viewport 200 by 100 at (10,20), window 100 by 100 with origin (5,0): scales 2 and 1,
        // offsets 10 - 5*2 = 0 and 20 - 0 = 20.
        Transform page = new Transform(scaleX, 0.0F, 0.0F, scaleY,
                viewport.getX() - this.windowOrigin.getX() * scaleX,
                viewport.getY() - this.windowOrigin.getY() * scaleY);
        Transform result = this.worldTransform.copy();
        result.multiply(page, Transform.APPEND);
        this.transform = result;
    }

    final void commitOrigin() {
        this.commit();
    }

    /** Recomputes the page transform after a mode change. */
    final void reset() {
        this.commit();
    }

    final Transform getTransform() {
        return this.transform;
    }

    final Window getWindow() {
        return new Window();
    }

    final TransformData getTransformData() {
        return new TransformData();
    }

    // ---- window ------------------------------------------------------------------------------

    /** The window origin (SetWindowOrg). */
    final void setWindowOrigin(FloatPoint point) {
        // Only stores the origin; the transform changes at the next commit.
        this.windowOrigin = point.copy();
    }

    /** The window origin after an offset (OffsetWindowOrg). */
    final void setOffset(FloatPoint point) {
        // Replaces the origin with the point given, so the caller passes the origin after the
        // offset, not the offset itself.
        this.windowOrigin = point.copy();
    }

    /** The window extent (SetWindowExt). */
    final void setWindowSize(FloatSize size) {
        this.windowSize = size.copy();
    }

    /** The viewport extent as the record gave it; the viewport itself is the player's bounds. */
    final void applyViewportExtent(FloatSize extent) {
        this.viewportExtent = extent.copy();
    }

    /** The window rectangle. */
    final FloatRect getBounds() {
        return new FloatRect(this.windowOrigin.getX(), this.windowOrigin.getY(),
                this.windowSize.getWidth(), this.windowSize.getHeight());
    }

    final FloatRect getViewportRect() {
        // Returns the window rectangle, the same as getBounds.
        return this.getBounds();
    }

    // ---- clip --------------------------------------------------------------------------------

    /** Replaces the clip with the region (SelectClipRgn). */
    final void setBounds(BoundsSource region) {
        this.setRegion(region);
    }

    /** Replaces the clip with the region; null clips nothing. */
    final void setRegion(BoundsSource region) {
        // A null or unlimited region leaves the new clip unlimited; otherwise the clip starts
        // empty and takes the region's area by union, replacing the old clip outright.
        ClipRegion next = new ClipRegion();
        if (region != null && !region.isInfinite()) {
            next.makeEmpty();
            next.union(region);
        }
        this.clip = next;
    }

    final ClipRegion getClip() {
        return this.clip;
    }

    final boolean hasClip() {
        return !this.clip.isInfinite();
    }

    // ---- modes -------------------------------------------------------------------------------

    /** The background mode (SetBkMode). */
    final void setBackgroundMode(int mode) {
        this.backgroundMode = mode;
    }

    /** The map mode (SetMapMode). */
    final void setMapMode(int mode) {
        // Stores the mode only; call commit, or one of its aliases, before the new scaling
        // applies.
        this.mapMode = mode;
    }

    /** The EMF polygon fill mode (SetPolyFillMode). */
    final void setPolyFillMode(int mode) {
        this.fillMode = mode;
    }

    /** The WMF polygon fill mode (META_SETPOLYFILLMODE). */
    final void setMetaPolyFillMode(int mode) {
        this.fillMode = mode;
    }

    /** GDI fill mode: 1 alternate, 2 winding. */
    final int getFillMode() {
        return this.fillMode;
    }

    /** The EMF raster operation (SetROP2). */
    final void setRop2(int mode) {
        this.rop2 = mode;
    }

    /** The WMF raster operation (META_SETROP2). */
    final void setMetaRop2(int mode) {
        this.rop2 = mode;
    }

    /** The stretch mode (SetStretchBltMode). */
    final void setStretchMode(int mode) {
        this.stretchMode = mode;
    }

    /** The ICM mode (SetICMMode). */
    final void setIcmMode(int mode) {
        this.icmMode = mode;
    }

    /** The extra space after each character (SetTextCharacterExtra). */
    final void setCharExtra(int extra) {
        this.charExtra = extra;
    }

    final float getCharExtra() {
        // The int value is widened to float; getCharSpace returns the same value.
        return this.charExtra;
    }

    final float getCharSpace() {
        return this.charExtra;
    }

    // ---- colors and text ---------------------------------------------------------------------

    /** The background color (SetBkColor). */
    final void setBackgroundColor(Color2 color) {
        this.backgroundColor = color;
    }

    /** The text color (SetTextColor). */
    final void setTextColor(Color2 color) {
        this.textColor = color;
    }

    final Color2 getTextColor() {
        return this.textColor;
    }

    /** The color text is filled with. */
    final Color2 getTextFillColor() {
        return this.textColor;
    }

    /** The text alignment flags (SetTextAlign). */
    final void setTextAlignment(int align) {
        this.textAlign = align;
    }

    final int getTextAlign() {
        return this.textAlign;
    }

    final FontInfo getFont() {
        if (this.font == null) {
            // Created on first request, so a state with no selected font still has one.
            this.font = new FontInfo();
        }
        return this.font;
    }

    /** The metrics of the selected font. */
    final TextMetrics getFontMetrics() {
        if (this.fontMetrics == null) {
            // Built once per selected font; selectObject clears it when a FontInfo is selected.
            this.fontMetrics = this.getFont().toFont();
        }
        return this.fontMetrics;
    }

    final TextMetrics getFontState() {
        return this.getFontMetrics();
    }

    final FloatSize measureText(String text) {
        // Measures with the cached metrics of the selected font.
        return this.getFontMetrics().measureBounds(text);
    }

    /**
     * Moves the text origin in points[0] from the reference point the alignment names to the
     * left end of the baseline, and returns the transform the text is drawn with. TA_RIGHT (2)
     * and TA_CENTER (6) shift by the width; TA_BASELINE (24) keeps the y, TA_BOTTOM (8) lifts it
     * by the descent, TA_TOP (0) lowers it by the ascent.
     */
    final Transform textTransform(FloatPoint[] points, FloatSize size, int align) {
        TextMetrics metrics = this.getFontMetrics();
        FloatPoint origin = points[0];
        float x = origin.getX();
        float y = origin.getY();
        // TA_CENTER's bits include TA_RIGHT's bit 2, so center must be tested first. Example:
        // width 100 at x 50 gives 0 for center and -50 for right.
        if ((align & 6) == 6) {
            x -= size.getWidth() / 2.0F;
        } else if ((align & 2) == 2) {
            x -= size.getWidth();
        }
        // Likewise TA_BASELINE's bits include TA_BOTTOM's bit 8, so baseline is tested before
        // bottom; with neither set, the top reference applies.
        if ((align & 24) == 24) {
            // on the baseline already
        } else if ((align & 8) == 8) {
            y -= metrics.getDescent();
        } else {
            y += metrics.getAscent();
        }
        // points[0] is replaced in the caller's array rather than returned.
        points[0] = new FloatPoint(x, y);
        return this.transform.copy();
    }

    final Transform computeGlyphs(FloatPoint[] points, FloatSize size, TextMetrics metrics) {
        // Aligns using the state's own textAlign, not a value from the caller.
        return this.textTransform(points, size, this.textAlign);
    }

    // ---- objects -----------------------------------------------------------------------------

    /** Selects the object at the index into the state (SelectObject). */
    final void selectObject(int index) {
        // The record type decides the slot: a FontRecord becomes the brush, a PenRecord the pen
        // and a FontInfo the font. Any other type, or a null record, changes nothing.
        IntCallback record = this.owner.getRecords().getRecord(index);
        if (record instanceof FontRecord) {
            this.brush = (FontRecord) record;
        } else if (record instanceof PenRecord) {
            this.pen = (PenRecord) record;
        } else if (record instanceof FontInfo) {
            this.font = (FontInfo) record;
            this.fontMetrics = null;
        }
    }

    final Brush getBrush() {
        // A new brush is built on each call with the current transform; with none selected, the
        // fallback uses the same colour as the initial background.
        return this.brush != null ? this.brush.createBrush(this.transform) : new app.draw.style.ColorBrush(Color2.paletteColor137);
    }

    final DashedStroke getPen() {
        // With no pen selected, the fallback stroke uses the same colour as the initial text
        // colour.
        return this.pen != null ? this.pen.createPen() : new DashedStroke(Color2.paletteColor8);
    }

    final Brush getCurrentObject() {
        return this.getBrush();
    }

    /** The brush object at the index, or null when the index holds none. */
    final Brush getObject(int index) {
        IntCallback record = this.owner.getRecords().getRecord(index);
        // Unlike selectObject, this only reads the record; the state's selection is not changed.
        return record instanceof FontRecord ? ((FontRecord) record).createBrush(this.transform) : null;
    }

    final Brush getObjectAt(int index) {
        return this.getObject(index);
    }

    // ---- world transform ---------------------------------------------------------------------

    /** Sets the world transform (SetWorldTransform). */
    final void setTransform(Transform value) {
        // Mode 4 of setTransformWithMode does the same.
        this.worldTransform = value.copy();
        this.commit();
    }

    /**
     * Changes the world transform (ModifyWorldTransform): 1 resets it, 2 applies the value first
     * (left multiply), 3 applies it last (right multiply), 4 replaces it.
     */
    final void setTransformWithMode(Transform value, int mode) {
        switch (mode) {
            case 1:
                this.worldTransform = new Transform();
                break;
            case 2:
                // Modes 2 and 3 multiply worldTransform in place.
                this.worldTransform.multiply(value, Transform.PREPEND);
                break;
            case 3:
                this.worldTransform.multiply(value, Transform.APPEND);
                break;
            case 4:
                this.worldTransform = value.copy();
                break;
            // An unknown mode leaves the world transform unchanged, yet commit still runs.
            default:
                break;
        }
        // Rebuilding here keeps the combined transform in step with the new world transform.
        this.commit();
    }
}
