/*
 * Converts a scene tree into imaging figures. readGroup walks a TextGroup's children: polylines
 * become path chains through readPath, and nested TextGroups are converted recursively and added
 * as sub-groups. readPath turns each polyline segment into a Path or CubicPath, in child order.
 * Children of any other type are skipped in groups, while in a polyline they still take a slot. A
 * null result from ValueConverter.coerce is treated as "not this type".
 */
package app.geometry.util;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.geom.shape.CubicPath;
import app.geom.shape.Path;
import app.imaging.FigureGroup;
import a.a.a.x5.b.a.paint.FloatPoint;
import app.engine.drawing.ConvertUtil;
import a.a.a.x5.b.a.scene.CubicCurveShape;
import a.a.a.x5.b.a.scene.Curve;
import a.a.a.x5.b.a.scene.Node2;
import a.a.a.x5.b.a.scene.Polyline;
import a.a.a.x5.b.a.scene.TextGroup;

public final class PathConverter {
    public static app.imaging.FilterChain readPath(Polyline polyPath) {
        app.imaging.FilterChain contour = new app.imaging.FilterChain();
        // The chain's enabled flag carries the polyline's closed state; each segment path is built
        // with false.
        contour.setEnabled(polyPath.isClosed());
        int length = polyPath.getChildCount();
        for (int i = 0; i < length; i++) {
            Path path;
            Node2 component = polyPath.getChild(i);
            Curve segmentObj = ValueConverter.coerce(component, Curve.class);
            if (segmentObj != null) {
                path = new Path(ConvertUtil.toPointArray(segmentObj.getPoints().toArray(new FloatPoint[0])), false);
            } else {
                CubicCurveShape cubicPathPrimitive = ValueConverter.coerce(component, CubicCurveShape.class);
                if (cubicPathPrimitive != null) {
                    // A cubic segment is passed as its four points in order: start, first control,
                    // second control, end.
                    path = new CubicPath(ConvertUtil.toPointArray(new FloatPoint[]{cubicPathPrimitive.getControlPoints().getStart(), cubicPathPrimitive.getControlPoints().getControl1(), cubicPathPrimitive.getControlPoints().getControl2(), cubicPathPrimitive.getControlPoints().getEnd()}), false);
                } else {
                    path = null;
                }
            }
            // Unrecognised segments add null, so the chain keeps one entry per child and indexes
            // still line up.
            contour.addFilter(path);
        }
        return contour;
    }

    public static FigureGroup readGroup(TextGroup container) {
        FigureGroup figureGroup = new FigureGroup(container.getDepth());
        int length = container.getChildCount();
        for (int i = 0; i < length; i++) {
            Node2 component = container.getChild(i);
            Polyline polyPath = ValueConverter.coerce(component, Polyline.class);
            if (polyPath != null) {
                figureGroup.addFigure(readPath(polyPath));
            } else {
                TextGroup container2 = ValueConverter.coerce(component, TextGroup.class);
                if (container2 != null) {
                    // Recursion depth follows the nesting depth of TextGroups.
                    figureGroup.addPath(readGroup(container2));
                }
            }
        }
        return figureGroup;
    }
}
