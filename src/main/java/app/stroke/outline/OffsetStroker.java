package app.stroke.outline;

import geometry.Conic;
import geometry.CurveMath;
import geometry.Segment;
import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.Pen;
import app.render.state.RenderConfig;
import app.render.state.RenderState;
import app.render.state.StrokeEmitter;
import a.a.a.x5.b.a.path.Quad;

/**
 * Stroker that sets line-join points. If the intersection of the offset lines lies farther from the pivot
 * than the stroke radius, the join points are clipped against the transformed pen outline.
 */
public class OffsetStroker
    extends StrokerBase
{
    protected float strokeRadius;    // the limit-distance between pivot and join point
    /**
     * Pen outline built once from strokeRadius and the pen transform. Later changes to the pen do
     * not reach it.
     */
    private Conic lineOffsetter;

    /**
     * Initializes a new instance of the OffsetStroker class.
     * @param pen pen to use for stroking line-joins
     */
    public OffsetStroker(Pen pen)
    {
        // Example: miter limit 4 and width 3 give 4 * 1.5 = 6.
        this.strokeRadius = pen.getMiterLimit() * (pen.getWidth() / 2f);
        lineOffsetter = Conic.fromTransform(strokeRadius, pen.getTransform().getTransform());
    }

    /**
     * Intersects a line with the transformed pen outline.
     * @param pivot the pivot point of the transformed pen
     * @param inflection a line-join intersection point
     * @param maxDistance maximum distance between pivot point and the result
     * @param leftX x-coordinate of the line's origin
     * @param leftY y-coordinate of the line's origin
     * @return the intersection, the inflection point if the intersection is too far, or null if there is none
     */
    private FloatPoint computeIntersection(FloatPoint pivot, FloatPoint inflection, float maxDistance, float leftX, float leftY)
    {
        // The line runs from the offset vector (leftX, leftY) toward the join point. Both the line
        // and the outline are relative to the pivot.
        FloatPoint direction = new FloatPoint(inflection.getX() - pivot.getX(), inflection.getY() - pivot.getY());
        Segment line = new Segment(new FloatPoint(leftX, leftY), direction);
        FloatPoint[] intersections = lineOffsetter.intersectLine(line);
        // Null means the line misses the outline, and the caller keeps the unclipped point.
        if (intersections == null) {
            return null;
        }
        // Take the intersection that is closer to the direction vector.
        FloatPoint intersection = CurveMath.distance(intersections[0], direction) < CurveMath.distance(intersections[1], direction) ? intersections[0] : intersections[1];
        // Moves the chosen point, in place, from pivot-relative back to absolute coordinates.
        intersection.setX( intersection.getX() + pivot.getX());
        intersection.setY( intersection.getY() + pivot.getY());
        // The caller passes the pivot-to-join distance as maxDistance, so the result is never
        // farther than the unclipped join point.
        if(CurveMath.distance(pivot, intersection) > maxDistance) {
            intersection = inflection;
        }
        return intersection;
    }

    /**
     * Computes a pair of line-join vectors for the end of a compound-point.
     * @param pivotX coordinate of the first vertex
     * @param pivotY coordinate of the first vertex
     * @param prevX coordinate of the previous pivot point
     * @param prevY coordinate of the previous pivot point
     * @param targetX coordinate of the second vertex
     * @param targetY coordinate of the second vertex
     * @param prevLeftX coordinate of first vertex of the previous shape
     * @param prevLeftY coordinate of first vertex of the previous shape
     * @param leftX coordinate of first vertex of the current shape
     * @param leftY coordinate of first vertex of the current shape
     * @param strokeRadius the limit distance
     * @return a pair of line-join points
     */
    private FloatPoint[] computeJoinPoints(float pivotX, float pivotY,
                                           float prevX, float prevY,
                                           float targetX, float targetY,
                                           float prevLeftX, float prevLeftY,
                                           float leftX, float leftY, float strokeRadius)
    {
        // Absolute ends of the previous and current offset vectors. They are kept when clipping
        // finds no intersection.
        FloatPoint prevLeftPoint = new FloatPoint(pivotX + prevLeftX, pivotY + prevLeftY);
        FloatPoint leftPoint = new FloatPoint(pivotX + leftX, pivotY + leftY);
        FloatPoint joinPoint = computeJoinPoint(pivotX, pivotY, prevX, prevY, targetX, targetY, prevLeftX, prevLeftY, leftX, leftY);
        FloatPoint pivotPoint = new FloatPoint(pivotX, pivotY);
        // Example: pivot (0, 0) and join point (6, 8) give a threshold of 10. With strokeRadius 6
        // both points are clipped.
        float threshold = CurveMath.distance(pivotPoint, joinPoint);
        // join point too far from the pivot: clip both points against the pen outline
        if (strokeRadius < threshold)
        {
            // Each end is clipped on its own. A miss on one side leaves that end at its offset
            // point.
            FloatPoint newPrev = computeIntersection(pivotPoint, joinPoint, threshold, prevLeftX, prevLeftY);
            if (newPrev != null) {
                prevLeftPoint = newPrev;
            }
            FloatPoint newTarget = computeIntersection(pivotPoint, joinPoint, threshold, leftX, leftY);
            if (newTarget != null) {
                leftPoint = newTarget;
            }
            return new FloatPoint[] {
                    prevLeftPoint,
                    leftPoint
            };
        }
        // Within the radius, both entries are the same join point, so the side meets at one point.
        return new FloatPoint[] {
                joinPoint,
                joinPoint
        };
    }

    /**
     * Adds a line-join to the curve for the current curve.
     * @param target a shape representing the target curve
     * @param path the current render-path
     * @param previous the previous point
     * @param current the current quad
     * @param isRight indicates whether the shape is in a right turn
     */
    @Override
    public void stroke(StrokeEmitter target, RenderConfig path, FloatPoint previous, Quad current, boolean isRight)
    {
        // state.colors gives the previous line's direction and previous gives the current line's
        // direction, as used by computeJoinPoint. The pivot comes from state.uniforms.
        RenderState state = target.getBuffer();
        float prevLeftX = state.colors.getX();
        float prevLeftY = state.colors.getY();
        float prevRightX = previous.getX();
        float prevRightY = previous.getY();
        float pivotX = state.uniforms.getX();
        float pivotY = state.uniforms.getY();
        Quad lastLine = path.secondaryPass;
        // The left side uses x1, y1 and writes primaryBuffer and secondaryBuffer. Both sides may
        // be written in one call.
        if (hasLeftSide(target, path, isRight))
        {
            FloatPoint[] join = computeJoinPoints(pivotX, pivotY,
                    prevLeftX, prevLeftY,
                    prevRightX, prevRightY,
                    lastLine.x1, lastLine.y1,
                    current.x1, current.y1, strokeRadius);
            // A non-finite point in either entry leaves both buffers of that side unchanged.
            if (CurveMath.isFinite(join[0]) && CurveMath.isFinite(join[1])) {
                path.primaryBuffer = join[0];
                path.secondaryBuffer = join[1];
            }
        }
        // The right side uses x2, y2 and writes tertiaryBuffer and quaternaryBuffer.
        if (hasRightSide(target, path, isRight))
        {
            FloatPoint[] join = computeJoinPoints(pivotX, pivotY,
                    prevLeftX, prevLeftY,
                    prevRightX, prevRightY,
                    lastLine.x2, lastLine.y2,
                    current.x2, current.y2, strokeRadius);
            if (CurveMath.isFinite(join[0]) && CurveMath.isFinite(join[1])) {
                path.tertiaryBuffer = join[0];
                path.quaternaryBuffer = join[1];
            }
        }
    }

    /**
     * Checks whether the shape has a left side.
     * @param target the target shape to check
     * @param path the current render-path
     * @param isRight indicates whether the shape is a right-turn
     * @return true, if the shape has a left side
     */
    protected final boolean hasLeftSide(StrokeEmitter target, RenderConfig path, boolean isRight)
    {
        // With an empty context, the left side is always absent.
        if (path.context.isEmpty()){
            return false;
        }
        // A two-sided target always has this side; a single-sided target has it only when it is
        // the outer side.
        return !target.isSingle() || isOuterSide(path.primaryTexture, isRight);
    }

    /**
     * Checks whether the shape has a right side.
     * @param target the target shape to check
     * @param path the current render-path
     * @param isRight indicates whether the shape is a right-turn
     * @return true, if the shape has a right side
     */
    protected final boolean hasRightSide(StrokeEmitter target, RenderConfig path, boolean isRight)
    {
        // With an empty context, the right side is always present. Together with hasLeftSide, only
        // the right side is handled.
        if (path.context.isEmpty()){
            return true;
        }
        return !target.isSingle() || isOuterSide(path.secondaryTexture, isRight);
    }
}
