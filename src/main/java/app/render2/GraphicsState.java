/*
 * Holds mutable drawing state as public fields with fixed starting values, plus a few accessors.
 * clone makes a field-by-field copy, then gives the copy its own path, base, map and inverse
 * transforms, and its own clip and bounds rectangles. Other references, such as pageTransform,
 * clipShape and the Pen and DerivedFont objects, stay shared with the original.
 */
package app.render2;

import a.a.a.x5.b.a.array.Copyable;
import app.render.paint.PaintSource;
import app.text.style.DerivedFont;
import app.render.paint.Pen;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

public final class GraphicsState implements Copyable, Cloneable {
    public DerivedFont colorSpace;
    public Pen pathNode;

    public Rectangle clipBounds;
    /**
     * Stays null until assigned; clone copies it only when set.
     */
    public GeneralPath path = null;

    public int polyFillMode = 1;
    public int mode = 1;
    public int arcDirection = 1;

    public int textAlign = 0;
    public int charExtra = 0;
    public int rop2 = 13;
    public int mapMode = 0;
    public int tag = 0;
    public Color backgroundColor = Color.WHITE;
    public AffineTransform inverseTransform;
    public Color strokeColor = Color.BLACK;
    public boolean visible = true;

    public float lineWidth = 10;
    /** The pen miter limit, 1 to 100 (AbstractRenderer.setMiterLimit). */
    public float miterLimit = 10;
    /** The first value of AbstractRenderer.setDepthAndTag; tag holds the second. */
    public int tagDepth = 0;
    /** The brush origin (the anchor of tiled brushes), set by AbstractRenderer.setBrushOrigin. */
    public int brushOriginX = 0;
    public int brushOriginY = 0;

    /** The arc direction (1 counter-clockwise, 2 clockwise), stored by AbstractRenderer.setArcDirection. */
    public final int getArcDirection() {
        return arcDirection;
    }

    public AffineTransform baseTransform;
    public AffineTransform pageTransform;
    /** The window-to-viewport mapping of the current map mode, or null. */
    public AffineTransform mapTransform;
    /** Whether text fills its background (opaque background mode). */
    public boolean opaqueBackground;
    @Override
    public final Object clone() {
        GraphicsState copy = null;
        try {
            // super.clone copies every field by reference; the steps below replace only the
            // non-null mutable geometry, so edits to a copy's path or rectangles do not reach the
            // original.
            copy = (GraphicsState) super.clone();

            if (copy.path != null) {
                copy.path = (GeneralPath) copy.path.clone();
            }

            if (copy.baseTransform != null) {
                copy.baseTransform = (AffineTransform) copy.baseTransform.clone();
            }

            if (copy.mapTransform != null) {
                copy.mapTransform = (AffineTransform) copy.mapTransform.clone();
            }

            if (copy.inverseTransform != null) {
                copy.inverseTransform = (AffineTransform) copy.inverseTransform.clone();
            }



            if (copy.clipBounds != null) {
                copy.clipBounds = (Rectangle) copy.clipBounds.clone();
            }

            if (copy.bounds != null) {
                copy.bounds = (Rectangle) copy.bounds.clone();
            }

            if (copy.bounds2 != null) {
                copy.bounds2 = (Rectangle) copy.bounds2.clone();
            }
        }
        catch (CloneNotSupportedException e) {
            // Won't happen...
        }

        return copy;
    }

    public Shape outlineShape;

    public final Rectangle getBounds() {
        return bounds;
    }

    /**
     * Stores the caller's rectangle itself, and getClipBounds returns that same object, so later
     * edits to it show in this state.
     */
    public final void setClipBounds(Rectangle clipBounds) {
        this.clipBounds = clipBounds;
    }

    public final Rectangle getClipBounds() {
        return clipBounds;
    }

    /** Sets the clip region (clipShape). */
    public final void setClipRegion(Rectangle region) {
        // clipShape is separate from clipBounds, and clone does not copy it, so copies share the
        // region.
        this.clipShape = region;
    }

    public Shape hitShape;
    public Rectangle bounds;
    /** The window (logical) extents that bounds, the viewport, maps from. */
    public Rectangle bounds2;
    public PaintSource styleNode;

    /**
     * Maps mode 2 to 1 and any other value, including the default 1, to 0.
     */
    public final int modeCode() {
        return mode == 2 ? 1 : 0;
    }
    public Shape clipShape;

    /**
     * Like setClipBounds, this keeps the given object; only clone makes an independent copy of
     * bounds.
     */
    public final void setBounds(Rectangle bounds) {
        this.bounds = bounds;
    }
}
