/*
 * Provides shared static helpers for strokers: isOuterSide picks the outer side of a turn, and
 * computeJoinPoint intersects two offset lines placed around the pivot.
 */
package app.stroke.outline;

import geometry.CurveFactory.CurveSegment;
import a.a.a.x5.b.a.paint.FloatPoint;
import app.render.state.CurveMath;

abstract class StrokerBase
    implements Stroker
{
    /**
     * For a right turn only LEFT counts as the outer side, and for a left turn only RIGHT.
     */
    protected static boolean isOuterSide(CurveSegment side, boolean isRight)
    {
        return (isRight && side == CurveSegment.LEFT) ||
                (!isRight && side == CurveSegment.RIGHT);
    }

    protected static FloatPoint computeJoinPoint(float pivotX, float pivotY,
                                                 float prevX, float prevY,
                                                 float targetX, float targetY,
                                                 float prevLeftX, float prevLeftY,
                                                 float leftX, float leftY)
    {
        float[] result = new float[2];
        // The first line ends at pivot+prevLeft and points back along prev; the second starts at
        // pivot+left and points along target. The x and y of the intersection are read back from
        // result[0] and result[1].
        CurveMath.intersectLines(pivotX - prevX + prevLeftX, pivotY - prevY + prevLeftY, pivotX + prevLeftX, pivotY + prevLeftY,
                pivotX + leftX, pivotY + leftY, pivotX + targetX + leftX, pivotY + targetY + leftY, result, 0);
        return new FloatPoint(result[0], result[1]);
    }

}
