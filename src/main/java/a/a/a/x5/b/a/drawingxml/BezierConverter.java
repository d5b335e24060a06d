/*
 * Reads and writes a cubic curve as a "Bezier" element. createElement reads "CurveColor" and then
 * the four points in a fixed order, and writeProperties writes the same keys back in that order. A
 * missing color yields no node at all. A missing point yields a curve built from the color alone.
 * matches picks out CubicCurveShape nodes, so writeProperties can coerce safely.
 */
package a.a.a.x5.b.a.drawingxml;

import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.scene.ControlPoints;
import a.a.a.x5.b.a.scene.CubicCurveShape;
import a.a.a.x5.b.a.scene.Node2;
import app.draw.style.Color2;

final class BezierConverter extends ElementSerializer {
    @Override
    protected final Node2 createElement(ValueReader reader) {
        Color2 color;
        boolean result;
        {
            Color2[] color_1 = new Color2[1];
            // The reader fills slot 0 of the one-element array as an out value and returns whether
            // the key was found.
            result = reader.getColor("CurveColor", color_1);
            color = color_1[0];
        }
        if (result) {
            FloatPoint startPoint;
            FloatPoint controlPoint1;
            FloatPoint controlPoint2;
            FloatPoint endPoint;
            {
                startPoint = new FloatPoint();
                controlPoint1 = new FloatPoint();
                controlPoint2 = new FloatPoint();
                endPoint = new FloatPoint();
                boolean result_1;
                {
                    FloatPoint[] startPoint_1 = new FloatPoint[]{
                            startPoint
                    };
                    FloatPoint[] controlPoint1_1 = new FloatPoint[]{
                            controlPoint1
                    };
                    FloatPoint[] controlPoint2_1 = new FloatPoint[]{
                            controlPoint2
                    };
                    FloatPoint[] endPoint_1 = new FloatPoint[]{
                            endPoint
                    };
                    // Each point is read only while every earlier one succeeded. If
                    // "ControlPoint1" is missing, for example, the two later points keep their
                    // freshly constructed values.
                    result_1 = reader.getPointOrDefault("StartPoint", startPoint_1);
                    if (result_1)
                        result_1 = reader.getPointOrDefault("ControlPoint1", controlPoint1_1);
                    if (result_1)
                        result_1 = reader.getPointOrDefault("ControlPoint2", controlPoint2_1);
                    if (result_1)
                        result_1 = reader.getPointOrDefault("EndPoint", endPoint_1);
                    // Whatever point the reader left in each slot is copied into the matching
                    // local, which then holds the read values.
                    startPoint_1[0].copyTo(startPoint);
                    controlPoint1_1[0].copyTo(controlPoint1);
                    controlPoint2_1[0].copyTo(controlPoint2);
                    endPoint_1[0].copyTo(endPoint);
                }
                if (result_1) {
                    // The control points start as separate copies of the origin so they share no
                    // instance with FloatPoint.ORIGIN, and each is then replaced from the locals.
                    ControlPoints controlPoints = new ControlPoints(FloatPoint.ORIGIN.copy(), FloatPoint.ORIGIN.copy(),
                            FloatPoint.ORIGIN.copy());
                    controlPoints.setStartPoint(startPoint);
                    controlPoints.setControlPoint1(controlPoint1);
                    controlPoints.setControlPoint2(controlPoint2);
                    controlPoints.setEndPoint(endPoint);
                    return new CubicCurveShape(controlPoints, color);
                }
            }
            // Reached when any of the four points failed to read; the curve then carries only the
            // color.
            return new CubicCurveShape(color);
        }
        // No "CurveColor" means no element can be built, so the caller receives null.
        return null;
    }

    @Override
    protected final String getElementName() {
        return "Bezier";
    }

    @Override
    protected final void writeProperties(Node2 node, ElementContext context) {
        // matches has already selected CubicCurveShape, so the coerced value is expected to be of
        // that type.
        CubicCurveShape shape = ValueConverter.coerce(node, CubicCurveShape.class);
        ObjectWriter writer = context.getWriter();
        writer.writeColor("CurveColor", shape.getStyle());
        ControlPoints points = shape.getControlPoints();
        writer.writePoint("StartPoint", points.getStartPoint());
        writer.writePoint("ControlPoint1", points.getControlPoint1());
        writer.writePoint("ControlPoint2", points.getControlPoint2());
        writer.writePoint("EndPoint", points.getEndPoint());
    }

    @Override
    public final boolean matches(Node2 node) {
        return ValueConverter.isInstanceOfType(node, CubicCurveShape.class);
    }
}
