package app.stroke.outline;

import geometry.CurveMath;
import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.Pen;
import app.render.state.RenderConfig;
import app.render.state.RenderState;
import app.render.state.StrokeEmitter;
import a.a.a.x5.b.a.path.Quad;

/**
 * An offset stroker that only adds a line-join when the join point does not lie farther from the pivot
 * than the stroke radius.
 */
public class ClippedStroker extends OffsetStroker
{
    /**
     * Initializes a new instance of the ClippedStroker class.
     * @param pen pen to use for stroking line-joins
     */
    public ClippedStroker(Pen pen)
    {
        super(pen);
    }

    /**
     * Checks the distance between the pivot and the join point.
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
     * @return true, if the join point lies farther from the pivot than strokeRadius
     */
    private boolean isWithinOffset(float pivotX, float pivotY,
                                   float prevX, float prevY,
                                   float targetX, float targetY,
                                   float prevLeftX, float prevLeftY,
                                   float leftX, float leftY, float strokeRadius)
    {
        // Uses the same join point that OffsetStroker would compute for this side.
        FloatPoint joinPoint = computeJoinPoint(pivotX, pivotY, prevX, prevY, targetX, targetY, prevLeftX, prevLeftY, leftX, leftY);
        // Example: width 4 and miter limit 10 give strokeRadius 20. A join point 25 away returns
        // true; one 20 away returns false.
        return strokeRadius < CurveMath.distance(new FloatPoint(pivotX, pivotY), joinPoint);
    }

    /**
     * Adds a line-join like the @see OffsetStroker, unless the join point of the checked side lies
     * farther from the pivot than the stroke radius.
     * @param target a shape representing the target curve
     * @param path the current render-path
     * @param previous the previous point
     * @param current the current quad
     * @param isRight indicates whether the shape is in a right turn
     */
    @Override
    public void stroke(StrokeEmitter target, RenderConfig path, FloatPoint previous, Quad current, boolean isRight)
    {
        RenderState state = target.getBuffer();
        float prevLeftX = state.colors.getX();
        float prevLeftY = state.colors.getY();
        float prevRightX = previous.getX();
        float prevRightY = previous.getY();
        float pivotX = state.uniforms.getX();
        float pivotY = state.uniforms.getY();
        Quad lastLine = path.secondaryPass;
        boolean isClipped = false;
        // Only one side is checked: the left if present, otherwise the right. An empty context
        // skips the left, so the right side is checked.
        if (hasLeftSide(target, path, isRight)) {
            // strokeRadius is the miter limit times half the pen width, set by OffsetStroker.
            isClipped = isWithinOffset(pivotX, pivotY, prevLeftX, prevLeftY, prevRightX, prevRightY, lastLine.x1, lastLine.y1, current.x1, current.y1, strokeRadius);
        }
        else if (hasRightSide(target, path, isRight)) {
            isClipped = isWithinOffset(pivotX, pivotY, prevLeftX, prevLeftY, prevRightX, prevRightY, lastLine.x2, lastLine.y2, current.x2, current.y2, strokeRadius);
        }
        // Returning here leaves every join buffer as it was, so no join is added for this vertex.
        if (isClipped) {
            return;
        }
        // The side not checked above can still be clipped against the pen outline inside
        // super.stroke.
        super.stroke(target, path, previous, current, isRight);
    }
}
