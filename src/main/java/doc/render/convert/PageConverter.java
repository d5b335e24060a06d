/*
 * Builds one GlyphPath from a FigureGroup. The group's order sets the winding rule, and each
 * FilterChain opens a subpath. Each active Filter in a chain is matched by type and added as a
 * spline, line and cubic segments, a polygon or polyline, text, arcs, an ellipse or a four-corner
 * polygon. Text, Tile, Frame and Box shapes are first drawn into a temporary GlyphPath in a
 * rectangle at their first corner. That path is transformed by applyPaint, appended and disposed.
 * A null group yields null, and a partly built path is disposed if any step throws.
 */
package doc.render.convert;

import app.pdf.graph.SignatureUtil;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.paint.FontSpec;
import a.a.a.x5.b.a.paint2.AffineMatrix;
import a.a.a.x5.b.a.paint2.GlyphPath;
import app.geometry.util.ArcBuilder;
import app.imaging.FigureGroup;
import app.imaging.Filter;
import app.imaging.FilterChain;
import app.imaging.FloatPoint;
import app.imaging.RegionPair;
import app.pair.DualBuffer;
import app.geom.shape.Box;
import app.geom.shape.CubicPath;
import app.geom.shape.Frame;
import app.geom.shape.Labeled;
import app.geom.shape.Path;
import app.geom.shape.Quad;
import app.geom.shape.Rect;
import app.geom.shape.SmoothPath;
import app.geom.shape.Tile;

public final class PageConverter
{
    /**
     * Builds an AffineMatrix from the shape's first three corners with ArcBuilder.buildArc and
     * transforms the temporary path in place with it. The matrix is disposed in finally even if
     * the transform throws, and the null check guards against buildArc returning null.
     */
    private static void applyPaint(final GlyphPath glyphPath, final Quad figureObject) {
        final AffineMatrix matrix = ArcBuilder.buildArc(figureObject.getFirst(), figureObject.getSecond(), figureObject.getThird());
        try {
            glyphPath.transform(matrix);
        }
        finally {
            if (matrix != null) {
                matrix.dispose();
            }
        }
    }
    
    /**
     * Returns a new path that the caller owns and must dispose, or null when group is null.
     */
    public static GlyphPath convertPage(final FigureGroup group) {
        if (group != null) {
            final GlyphPath path = new GlyphPath();
            // the path is handed to the caller on success and only disposed on failure
            boolean completed = false;
            try {
                path.setWindingRule(group.getOrder());
                FilterChain[] chains;
                for (int length = (chains = group.getFigures()).length, i = 0; i < length; ++i) {
                    final FilterChain chain = chains[i];
                    // Every chain opens a new subpath before its filters are added, even a chain
                    // whose filters are all inactive.
                    path.startSubpath();
                    final Filter[] filters = chain.getFilters();
                    final int length2 = filters.length;
                    int j = 0;
                    while (j < length2) {
                        final Filter filter = filters[j];
                        // Inactive filters are skipped. The type checks run in order and the first
                        // match wins, so a filter matching none of the types adds nothing to the
                        // path.
                        if (filter.isActive()) {
                            if (ValueConverter.isInstanceOfType(filter, SmoothPath.class)) {
                                final SmoothPath smoothPath = ValueConverter.coerce(filter, SmoothPath.class);
                                // A closed smooth path becomes a closed spline and an open one a
                                // plain spline, both using the filter's tension.
                                if (smoothPath.isClosed()) {
                                    path.addClosedSpline(PointConverter.toPoints(smoothPath.getPoints()), smoothPath.getTension());
                                }
                                else {
                                    path.addSpline(PointConverter.toPoints(smoothPath.getPoints()), smoothPath.getTension());
                                }
                            }
                            else if (ValueConverter.isInstanceOfType(filter, CubicPath.class)) {
                                RegionPair[] segments;
                                // Segments are appended in array order, each one either a cubic
                                // curve or a line.
                                for (int length3 = (segments = ValueConverter.coerce(filter, CubicPath.class).getSegments()).length, k = 0; k < length3; ++k) {
                                    final RegionPair regionPair = segments[k];
                                    // A DualBuffer segment becomes a cubic curve passed as start,
                                    // first control, second control, end. This maps to getFirst,
                                    // getControl1, getControl2, getSecond, so swapping the middle two
                                    // bends the curve differently. Any other segment is a straight
                                    // line between its two points.
                                    if (ValueConverter.isInstanceOfType(regionPair, DualBuffer.class)) {
                                        final DualBuffer dualBuffer = ValueConverter.coerce(regionPair, DualBuffer.class);
                                        path.addCubicCurvePoints(PointConverter.toPoint(dualBuffer.getFirst()), PointConverter.toPoint(dualBuffer.getControl1()), PointConverter.toPoint(dualBuffer.getControl2()), PointConverter.toPoint(dualBuffer.getSecond()));
                                    }
                                    else {
                                        path.addLinePoints(PointConverter.toPoint(regionPair.getFirst()), PointConverter.toPoint(regionPair.getSecond()));
                                    }
                                }
                            }
                            else if (ValueConverter.isInstanceOfType(filter, Path.class)) {
                                final Path shapePath = ValueConverter.coerce(filter, Path.class);
                                // A closed Path adds a polygon and an open one a polyline, both
                                // from the same converted points.
                                if (shapePath.isClosed()) {
                                    path.addPolygon(PointConverter.toPoints(shapePath.getPoints()));
                                }
                                else {
                                    path.addPolyline(PointConverter.toPoints(shapePath.getPoints()));
                                }
                            }
                            else if (ValueConverter.isInstanceOfType(filter, Labeled.class)) {
                                final Labeled labeled = ValueConverter.coerce(filter, Labeled.class);
                                // Text is laid out in a rectangle whose origin is the first corner
                                // and whose size is the shape's width and height, cast to float.
                                final FloatRect floatRect = new FloatRect(labeled.getFirst().getX(), labeled.getFirst().getY(), (float)labeled.getWidth(), (float)labeled.getHeight());
                                // The font comes from getFill and the layout action from
                                // getStroke. The font is disposed in the outer finally, after the
                                // temporary path has been disposed.
                                final FontSpec fontSpec = FontConverter.toFont(labeled.getFill());
                                try {
                                    final GlyphPath glyphPath = new GlyphPath();
                                    try {
                                        glyphPath.addTextInBounds(labeled.getName(), fontSpec.getFamily(), fontSpec.getStyle(), fontSpec.getSize(), floatRect, SignatureUtil.createAction(labeled.getStroke()));
                                        // The laid-out text is transformed by the first three
                                        // corners and then appended. The finally below disposes
                                        // the temporary path whether or not appending succeeds.
                                        applyPaint(glyphPath, labeled);
                                        path.addPath(glyphPath, true);
                                    }
                                    finally {
                                        glyphPath.dispose();
                                    }
                                }
                                finally {
                                    if (fontSpec != null) {
                                        fontSpec.dispose();
                                    }
                                }
                            }
                            else {
                                if (ValueConverter.isInstanceOfType(filter, Tile.class)) {
                                    // Tile, Frame and Box are each read as a Quad, so they use the
                                    // same first-corner rectangle and three-corner transform as
                                    // text.
                                    final Quad shapeObject = ValueConverter.coerce(filter, Tile.class);
                                    final GlyphPath glyphPath2 = new GlyphPath();
                                    try {
                                        glyphPath2.startSubpath();
                                        final FloatRect floatRect2 = new FloatRect(shapeObject.getFirst().getX(), shapeObject.getFirst().getY(), (float)shapeObject.getWidth(), (float)shapeObject.getHeight());
                                        // Tile opens a subpath in its own temporary path and draws
                                        // arcs bounded by the rectangle, with both angle arguments
                                        // zero.
                                        glyphPath2.addArcBounds(floatRect2, 0.0f, 0.0f);
                                        applyPaint(glyphPath2, shapeObject);
                                        path.addPath(glyphPath2, true);
                                    }
                                    finally {
                                        glyphPath2.dispose();
                                    }
                                }
                                else if (ValueConverter.isInstanceOfType(filter, Frame.class)) {
                                    final Quad shapeObject2 = ValueConverter.coerce(filter, Frame.class);
                                    final GlyphPath glyphPath3 = new GlyphPath();
                                    try {
                                        // Frame passes the same position, size and zero angles to
                                        // addArcCurves as separate values instead of a FloatRect.
                                        glyphPath3.addArcCurves(shapeObject2.getFirst().getX(), shapeObject2.getFirst().getY(), (float)shapeObject2.getWidth(), (float)shapeObject2.getHeight(), 0.0f, 0.0f);
                                        applyPaint(glyphPath3, shapeObject2);
                                        path.addPath(glyphPath3, true);
                                    }
                                    finally {
                                        glyphPath3.dispose();
                                    }
                                }
                                else if (ValueConverter.isInstanceOfType(filter, Box.class)) {
                                    final Quad shapeObject3 = ValueConverter.coerce(filter, Box.class);
                                    final GlyphPath glyphPath4 = new GlyphPath();
                                    try {
                                        // Box draws an ellipse bounded by the rectangle, then
                                        // transforms it like the other shapes.
                                        glyphPath4.addEllipseBounds(new FloatRect(shapeObject3.getFirst().getX(), shapeObject3.getFirst().getY(), (float)shapeObject3.getWidth(), (float)shapeObject3.getHeight()));
                                        applyPaint(glyphPath4, shapeObject3);
                                        path.addPath(glyphPath4, true);
                                    }
                                    finally {
                                        glyphPath4.dispose();
                                    }
                                }
                                else if (ValueConverter.isInstanceOfType(filter, Rect.class)) {
                                    final Quad shapeObject4 = ValueConverter.coerce(filter, Rect.class);
                                    // Rect is the only four-corner shape that is not transformed.
                                    // Its corners are added directly as a polygon, with the third
                                    // and fourth swapped in vertex order, so changing this order
                                    // changes the outline.
                                    path.addPolygon(PointConverter.toPoints(new FloatPoint[] { shapeObject4.getFirst(), shapeObject4.getSecond(), shapeObject4.getFourth(), shapeObject4.getThird() }));
                                }
                            }
                        }
                        ++j;
                    }
                    // Only enabled chains are closed, after all their filters are added. A
                    // disabled chain leaves its subpath open.
                    if (chain.isEnabled()) {
                        path.closePath();
                    }
                }
                // completed is set only after every chain is built, so an exception from any
                // earlier step leaves it false.
                completed = true;
                return path;
            }
            finally {
                if (!completed) {
                    path.dispose();
                }
            }
        }
        return null;
    }
}
