/*
 * Turns a list of points into the control points of a chain of cubic Bézier segments that pass
 * through every input point. Each segment's tangents are its neighbours' difference scaled by
 * tension, and the inner control points sit one third of a tangent away from the ends. The output
 * holds segmentCount*3 + 1 points because neighbouring segments share an endpoint. For a closed
 * curve the input is padded so that the wrap-around segment also has neighbours.
 */
package app.engine.drawing;

import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.imaging.FloatPoint;

public final class CurveSmoother {

    /** The same smoothing for scene points. */
    public static a.a.a.x5.b.a.paint.FloatPoint[] smoothCurves(a.a.a.x5.b.a.paint.FloatPoint[] points, boolean closed, float tension) {
        // Converts the scene points to imaging points, smooths them, and converts the result back.
        return ConvertUtil.toFloatPoints(smoothCurves(ConvertUtil.toFloatPointArray(points), closed, tension));
    }

    public static FloatPoint[] smoothCurves(FloatPoint[] points, boolean closed, float
            tension) {
        FloatPoint[] inputPoints = points;
        // Example: 4 points give 3 segments and 10 output points when open, and 4 segments and 13
        // output points when closed.
        int segmentCount = points.length - 1;

        if (closed) {
            segmentCount++;
        }

        FloatPoint[] resultPoints = ((FloatPoint[]) SystemArray.unwrap
                (SystemArray.newArray(ValueConverter.typeOf(FloatPoint.class), segmentCount*3 + 1)));

        if (closed) {
            // for a closed curve the last point is put in front and the first two points are repeated at the end
            inputPoints = ((FloatPoint[]) SystemArray.unwrap(SystemArray.newArray(ValueConverter.typeOf(FloatPoint.class), points.length + 3)));

            SystemArray.copyObjects(points, 0, inputPoints, 1, points.length);

            points[points.length - 1].copyTo(inputPoints[0]);
            inputPoints[1].copyTo(inputPoints[points.length + 1]);
            inputPoints[2].copyTo(inputPoints[points.length + 2]);
        }

        for (int index = 0; index < segmentCount; index++) {
            int k;

            if (closed) {
                // The shift skips the padded copy of the last point at the front of the array.
                k = index + 1;
            } else {
                k = index;
            }

            FloatPoint[] segment = ((FloatPoint[]) SystemArray.unwrap(SystemArray.newArray(ValueConverter.typeOf(FloatPoint.class), 4)));

            // At the ends of an open curve a missing neighbour falls back to the segment's own
            // endpoint, so the end tangent spans only one segment.
            FloatPoint before = (k - 1 < 0) ? inputPoints[0] : inputPoints[k - 1];
            FloatPoint start = inputPoints[k].copy();
            FloatPoint end = inputPoints[k + 1].copy();
            FloatPoint after = (k + 2 > inputPoints.length - 1) ? inputPoints[k + 1] : inputPoints[k + 2];

            // Example: tension 0.5, before (0,0), start (1,0) and end (2,0) give tangentStart
            // (1,0), so controlPointA.x = (1 + 3) / 3 ≈ 1.33.
            FloatPoint tangentStart = new FloatPoint(tension * (inputPoints[k + 1].getX() -
                    before.getX()), tension * (inputPoints[k + 1].getY() - before.getY()));
            FloatPoint tangentEnd = new FloatPoint(tension * (after.getX() -
                    inputPoints[k].getX()), tension * (after.getY() - inputPoints[k].getY()));
            FloatPoint controlPointA = new FloatPoint((tangentStart.getX() + start.getX()*3) / 3, (tangentStart.getY() + start.getY() * 3) / 3);
            FloatPoint controlPointB = new FloatPoint((end.getX() * 3 - tangentEnd.getX())
                    / 3, (end.getY() * 3 - tangentEnd.getY()) / 3);

            start.copyTo(segment[0]);
            controlPointA.copyTo(segment[1]);
            controlPointB.copyTo(segment[2]);
            end.copyTo(segment[3]);

            // Segment i writes slots 3i to 3i+3; slot 3i+3 is written again by segment i+1 with
            // the same point.
            segment[0].copyTo(resultPoints[3*index]);
            segment[1].copyTo(resultPoints[3*index + 1]);
            segment[2].copyTo(resultPoints[3*index + 2]);
            segment[3].copyTo(resultPoints[3*index + 3]);
        }

        return resultPoints;
    }

}
