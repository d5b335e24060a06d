/*
 * Turns two points, measured from the centre of an ellipse's bounding box, into a start angle and
 * a sweep in degrees. The results are returned through the first slot of two caller-supplied
 * arrays.
 */
package app.engine.drawing;

import a.a.a.x5.b.a.array.MathOps;
import app.imaging.FloatPoint;
import app.imaging.FloatRect;

public final class ArcAngles {

    public static void computeArcAngles(FloatRect ellipseRect, FloatPoint startPt,
                                        FloatPoint endPt, int orientation, float[] startAngle,
                                        float[] sweepAngle) {

        float centerX = ellipseRect.left() + ellipseRect.width() / 2;
        float centerY = ellipseRect.top() + ellipseRect.height() / 2;

        // atan2 gives radians in the range -π to π, and multiplying by 180/π turns them into
        // degrees measured from the box centre.
        startAngle[0] = (float) ((double) 180 *
                MathOps.atan2(startPt.getY() - centerY, startPt.getX() - centerX) / Math.PI);
        sweepAngle[0] = (float) ((double) 180 *
                MathOps.atan2(endPt.getY() - centerY, endPt.getX() - centerX) / Math.PI) - startAngle[0];

        // orientation 1 sweeps with negative angles, any other value with positive ones
        if (orientation != 1) {
            // Example: a start at 90 and an end at 0 give a sweep of -90. Any orientation other
            // than 1 turns it into 270; orientation 1 keeps -90.
            if (sweepAngle[0] < 0) {
                sweepAngle[0] += 360;
            }
        } else if (sweepAngle[0] > 0) {
            sweepAngle[0] -= 360;
        }

    }


}
