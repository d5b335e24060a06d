/*
 * Keeps a region as a java.awt.geom.Area plus an infinite flag. While the flag is set the region
 * acts as the whole plane, and the area holds a square of side 2 * HUGE centred on the origin.
 * Operations take another BoundsSource, FloatRect or Shape through areaOf and always work on a
 * copy of that operand's area, so the operand itself is left unchanged. Each operation except
 * union and an intersect with an infinite operand clears the flag through changed, and transform
 * leaves an infinite region alone. Queries read the area directly, except isFilled, which answers
 * true everywhere while the flag is set.
 */
package a.a.a.x5.b.a.paint;

import a.a.a.x5.b.a.paint2.AffineMatrix;
import app.convert.Disposable2;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/**
 * A region of the drawing surface (a GDI+ Region): an area built from rectangles and paths with
 * union, intersection, exclusion, xor and complement. A new region is infinite (it covers the
 * whole plane, as far as a float coordinate reaches).
 */
public class BoundsSource implements Disposable2, Cloneable {
    /** The extent standing for "everywhere". */
    private static final float HUGE = 4194304f;

    /**
     * The live geometry; getArea and getShape hand out this object, so changes made through them
     * change the region.
     */
    private Area area;
    /**
     * Set by makeInfinite (also reached through the no-argument constructor and setFull) and by a
     * union with an infinite region; cleared by makeEmpty and by changed.
     */
    private boolean infinite;

    /** An infinite region. */
    public BoundsSource() {
        makeInfinite();
    }

    public BoundsSource(FloatRect rect) {
        this.area = new Area(toRect(rect));
    }

    public BoundsSource(IntRect rect) {
        this.area = new Area(new Rectangle(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight()));
    }

    /** The area of the wrapper's shape, as BoundsSource(Shape) gives it. */
    public BoundsSource(ShapeWrapper shape) {
        this(shape.getShape());
    }

    public BoundsSource(Shape shape) {
        this.area = new Area(shape);
    }

    public BoundsSource(Area area) {
        this.area = new Area(area);
    }

    private static Rectangle2D.Float toRect(FloatRect r) {
        return new Rectangle2D.Float(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    private static Area areaOf(Object other) {
        if (other instanceof BoundsSource) {
            // The operand's own Area is returned, not a copy; every caller wraps it in new Area
            // before changing anything.
            return ((BoundsSource) other).area;
        }
        if (other instanceof FloatRect) {
            return new Area(toRect((FloatRect) other));
        }
        if (other instanceof Shape) {
            return new Area((Shape) other);
        }
        // Any other operand type, including null, ends in ArgumentException.
        throw new app.convert.ArgumentException("Unsupported region operand.");
    }

    private void changed() {
        infinite = false;
    }

    public void intersect(Object other) {
        // Intersecting with an infinite region leaves this one unchanged, flag included.
        if (other instanceof BoundsSource && ((BoundsSource) other).infinite) {
            return;
        }
        Area a = new Area(areaOf(other));
        if (infinite) {
            // An infinite region intersected with a finite one is just the finite one, so the
            // operand's copy replaces the covering square.
            area = a;
        } else {
            area.intersect(a);
        }
        changed();
    }

    public void union(Object other) {
        area.add(new Area(areaOf(other)));
        // Once either side is infinite the result stays flagged infinite; the area still gains the
        // operand's geometry.
        infinite = infinite || (other instanceof BoundsSource && ((BoundsSource) other).infinite);
    }

    /**
     * Adds one rectangle to the region: the first rectangle added to an infinite region replaces
     * it, later ones are united with what is there.
     */
    public void addBounds(IntRect rect) {
        Area a = new Area(new Rectangle(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight()));
        if (infinite || area == null) {
            area = a;
        } else {
            area.add(a);
        }
        changed();
    }

    public void xor(Object other) {
        area.exclusiveOr(new Area(areaOf(other)));
        changed();
    }

    /** Removes the other area from this one. */
    public void exclude(Object other) {
        area.subtract(new Area(areaOf(other)));
        changed();
    }

    /** This region becomes the part of the other that is outside this one. */
    public void complement(Object other) {
        Area result = new Area(areaOf(other));
        // Example on one axis: with this region covering 0..10 and the other 0..20, the region
        // becomes 10..20.
        result.subtract(area);
        area = result;
        changed();
    }

    public void makeEmpty() {
        area = new Area();
        infinite = false;
    }

    public void setEmpty() {
        // setEmpty is the same as makeEmpty; the empty Area makes isEmpty true and the bounds
        // zero.
        makeEmpty();
    }

    public void makeInfinite() {
        // The square runs from -HUGE to HUGE on both axes.
        area = new Area(new Rectangle2D.Float(-HUGE, -HUGE, 2 * HUGE, 2 * HUGE));
        infinite = true;
    }

    public void setFull() {
        makeInfinite();
    }

    public boolean isEmpty() {
        return area.isEmpty();
    }

    public boolean isEmpty(Object graphics) {
        return isEmpty();
    }

    /** Whether the pixel at (x, y) lies in the region (GDI+ Region.IsVisible(x, y)). */
    public boolean isFilled(int x, int y) {
        // The flag wins over the area, so an infinite region contains every pixel, even beyond the
        // covering square.
        return infinite || (area != null && area.contains(x, y));
    }

    public boolean isInfinite() {
        return infinite;
    }

    public boolean isInfinite(Object graphics) {
        return infinite;
    }

    /** The smallest rectangle holding the region. */
    public Rectangle getBounds() {
        // For an infinite region this is the covering square, not an unbounded rectangle.
        return area.getBounds();
    }

    public Rectangle2D getBounds2D() {
        return area.getBounds2D();
    }

    public FloatRect getClipBounds() {
        Rectangle2D b = area.getBounds2D();
        return new FloatRect((float) b.getX(), (float) b.getY(), (float) b.getWidth(), (float) b.getHeight());
    }

    /** Whether the region is exactly the given rectangle's area (a single rectangle). */
    public boolean isRectangle(Rectangle2D bounds) {
        // Area.isRectangular holds only for a single axis-aligned rectangle, and the bounds
        // comparison then checks its position and size.
        return area.isRectangular() && area.getBounds2D().equals(bounds);
    }

    public boolean isRectangle() {
        return area.isRectangular();
    }

    public Area getArea() {
        return area;
    }

    public Shape getShape() {
        return area;
    }

    public GeneralPath toGeneralPath() {
        return new GeneralPath(area);
    }

    /** A copy of the region. */
    public BoundsSource copySource() {
        // The constructor copies the Area, so copy and original change independently; the flag is
        // set afterwards because that constructor leaves it false.
        BoundsSource copy = new BoundsSource(area);
        copy.infinite = infinite;
        return copy;
    }

    public BoundsSource copy() {
        return copySource();
    }

    @Override
    public Object clone() {
        return copySource();
    }

    public void transform(AffineTransform transform) {
        // An infinite region is left as it is under any transform.
        if (!infinite) {
            area.transform(transform);
        }
    }

    public void transform(AffineMatrix matrix) {
        transform(AffineMatrix.unwrap(matrix));
    }

    /**
     * The rectangles the region is made of, after the matrix: one rectangle when the transformed
     * region is a single axis-aligned rectangle, none when it is empty or of any other shape
     * (callers then fall back to its segments).
     */
    public FloatRect[] getRects(AffineMatrix matrix) {
        // Working on a copy keeps this region untransformed.
        Area transformed = new Area(area);
        if (matrix != null) {
            transformed.transform(AffineMatrix.unwrap(matrix));
        }
        // A rotation or shear usually makes the area non-rectangular, and then the array is empty.
        if (transformed.isEmpty() || !transformed.isRectangular()) {
            return new FloatRect[0];
        }
        Rectangle2D r = transformed.getBounds2D();
        return new FloatRect[]{ new FloatRect((float) r.getX(), (float) r.getY(), (float) r.getWidth(), (float) r.getHeight()) };
    }

    /**
     * The outline of the region as path segments, each the segment type of
     * java.awt.geom.PathIterator followed by its coordinates.
     */
    public java.util.List<float[]> getSegments() {
        java.util.List<float[]> segments = new java.util.ArrayList<float[]>();
        for (java.awt.geom.PathIterator it = area.getPathIterator(null); !it.isDone(); it.next()) {
            float[] coords = new float[6];
            int type = it.currentSegment(coords);
            // Slot 0 holds the type as a float and slots 1 to 6 the coordinates; a segment with
            // fewer points leaves its trailing slots at 0.
            float[] segment = new float[7];
            segment[0] = type;
            System.arraycopy(coords, 0, segment, 1, 6);
            segments.add(segment);
        }
        return segments;
    }

    @Override
    public void dispose() {
    }

    @Override
    public boolean equals(Object o) {
        // Area.equals compares geometry, so regions built in different ways are equal when they
        // cover the same area and have the same flag.
        return o instanceof BoundsSource && ((BoundsSource) o).infinite == infinite && ((BoundsSource) o).area.equals(area);
    }

    @Override
    public int hashCode() {
        // Equal areas have equal bounds, so this hash agrees with equals; distinct regions with
        // the same bounds share a hash.
        return area.getBounds().hashCode();
    }
}
