/*
 * Applies an EMF+ clip record to the player state. The three entry points only wrap their input as
 * a BoundsSource and pass it to combine. combine rebuilds the current clip as a java.awt shape
 * from the state's group of polylines, merges the new region into it by the mode, and writes the
 * result back as closed polygons, or as null when the result is infinite. toShape and toGroup
 * convert between the scene group and the geometry.
 */
package app.emf.player;

import a.a.a.x5.b.a.paint.BoundsSource;
import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.scene.ControlPoints;
import a.a.a.x5.b.a.scene.CubicCurveShape;
import a.a.a.x5.b.a.scene.Curve;
import a.a.a.x5.b.a.scene.Node2;
import a.a.a.x5.b.a.scene.Polyline;
import a.a.a.x5.b.a.scene.TextGroup;
import a.a.a.x5.collections.GrowableList;
import app.render.shape2.OpCodes;
import render.ScaledContentWriter;

import java.awt.geom.Area;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.List;

/**
 * The clipping of the EMF+ player (MS-EMFPLUS 2.3.1: EmfPlusSetClipRect, EmfPlusSetClipPath,
 * EmfPlusSetClipRegion): the new region, already in device units, is combined with the state's
 * clip by the record's combine mode (OpCodes). The state keeps its clip as a group of closed
 * outlines; no clip stands for the infinite region.
 */
public final class Player {
    private Player() {
    }

    /** EmfPlusSetClipRect. */
    public static void applyFillPaint(ScaledContentWriter state, int mode, FloatRect area) {
        combine(state, mode, new BoundsSource(area));
    }

    /** EmfPlusSetClipPath. */
    public static void applyPaintRef(ScaledContentWriter state, int mode, TextGroup shape) {
        combine(state, mode, new BoundsSource(toShape(shape)));
    }

    /** EmfPlusSetClipRegion. */
    public static void applyPattern(ScaledContentWriter state, int mode, BoundsSource region) {
        combine(state, mode, region);
    }

    private static void combine(ScaledContentWriter state, int mode, BoundsSource region) {
        TextGroup current = state.getGroup();
        // With no group, the combination starts from new BoundsSource(); otherwise the stored
        // outlines are first turned back into a shape.
        BoundsSource clip = current == null ? new BoundsSource() : new BoundsSource(toShape(current));
        switch (mode) {
            // Replace ignores the current clip and takes the new region as it is.
            case OpCodes.REPLACE:
                clip = region;
                break;
            case OpCodes.INTERSECT:
                clip.intersect(region);
                break;
            case OpCodes.UNION:
                clip.union(region);
                break;
            case OpCodes.XOR:
                clip.xor(region);
                break;
            case OpCodes.EXCLUDE:
                clip.exclude(region);
                break;
            // Every mode not listed above, unknown values included, falls through to complement.
            default:
                clip.complement(region);
                break;
        }
        // An infinite result is stored as null, which is the state's form for no clip; any other
        // result is flattened into polygons.
        state.setGroup(clip.isInfinite() ? null : toGroup(clip.getArea()));
    }

    /** The outlines of a group of polylines (lines and cubic curves), as one shape. */
    private static Path2D toShape(TextGroup group) {
        Path2D.Float path = new Path2D.Float(Path2D.WIND_NON_ZERO);
        for (int i = 0; i < group.getChildCount(); i++) {
            Node2 child = group.getChild(i);
            // Only Polyline children add outlines; any other node in the group is passed over.
            if (child instanceof Polyline) {
                appendPolyline(path, (Polyline) child);
            }
        }
        return path;
    }

    private static void appendPolyline(Path2D.Float path, Polyline line) {
        // The first point met opens the outline with moveTo, and every later point of a Curve is
        // joined to the previous one by a straight line.
        boolean started = false;
        for (int i = 0; i < line.getChildCount(); i++) {
            Node2 part = line.getChild(i);
            if (part instanceof Curve) {
                GrowableList<FloatPoint> points = ((Curve) part).getPoints();
                for (int j = 0; j < points.size(); j++) {
                    FloatPoint p = points.get(j);
                    if (!started) {
                        path.moveTo(p.getX(), p.getY());
                        started = true;
                    } else {
                        path.lineTo(p.getX(), p.getY());
                    }
                }
            } else if (part instanceof CubicCurveShape) {
                ControlPoints c = ((CubicCurveShape) part).getControlPoints();
                // A cubic that comes first supplies the start point; after that, a curve starts
                // from the path's current point and its own start point is not used.
                if (!started) {
                    path.moveTo(c.getStart().getX(), c.getStart().getY());
                    started = true;
                }
                path.curveTo(c.getControl1().getX(), c.getControl1().getY(), c.getControl2().getX(),
                        c.getControl2().getY(), c.getEnd().getX(), c.getEnd().getY());
            }
        }
        // An outline with no points adds nothing, not even an empty closed figure.
        if (started) {
            path.closePath();
        }
    }

    /** An area as a group of closed polygons (curves flattened). */
    private static TextGroup toGroup(Area area) {
        TextGroup group = new TextGroup();
        List<FloatPoint> current = new ArrayList<FloatPoint>();
        float[] coords = new float[6];
        // A flatness of 0.25 replaces curves with line segments, so only move, line and close
        // segments reach the loop; close is skipped because each polygon ends at the next move.
        for (PathIterator it = area.getPathIterator(null, 0.25); !it.isDone(); it.next()) {
            int type = it.currentSegment(coords);
            if (type == PathIterator.SEG_MOVETO) {
                addPolygon(group, current);
                current = new ArrayList<FloatPoint>();
                current.add(new FloatPoint(coords[0], coords[1]));
            } else if (type == PathIterator.SEG_LINETO) {
                current.add(new FloatPoint(coords[0], coords[1]));
            }
        }
        // Adds the last outline, since no following moveTo ends it.
        addPolygon(group, current);
        return group;
    }

    private static void addPolygon(TextGroup group, List<FloatPoint> points) {
        // Fewer than three points enclose no area, so such outlines are dropped; this also drops
        // the empty list passed at the first moveTo.
        if (points.size() > 2) {
            group.addChild(Polyline.fromPoints(points.toArray(new FloatPoint[0]), true));
        }
    }
}
