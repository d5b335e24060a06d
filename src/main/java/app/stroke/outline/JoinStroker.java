package app.stroke.outline;

import geometry.CurveMath;
import graphics.path.PathItem;
import graphics.path.PathItemList;
import a.a.a.x5.b.a.paint.FloatPoint;
import app.render.state.RenderConfig;
import app.render.state.RenderState;
import app.render.state.StrokeEmitter;
import a.a.a.x5.b.a.path.Quad;

import java.awt.geom.AffineTransform;
import java.util.Iterator;

/**
 * A stroker that adds line-joins: on the outer side an offset curve is followed, on the inner side the
 * intersection of the offset lines is used as join point.
 */
public class JoinStroker
    extends StrokerBase
{
    private final OffsetCurve leftCurve;    // offset curve used for the left side
    private final OffsetCurve rightCurve;   // offset curve used for the right side

    /**
     * Initializes a new instance of the line-join stroker.
     *
     * @param leftWidth width used for the left offset curve
     * @param rightWidth width used for the right offset curve
     * @param transform transformation applied to the offset curves
     */
    public JoinStroker(float leftWidth, float rightWidth, AffineTransform transform)
    {
        // Both curves share the same transform; only their widths differ.
        this.leftCurve = new OffsetCurve(leftWidth, transform);
        this.rightCurve = new OffsetCurve(rightWidth, transform);
    }

    /**
     * Adds the segments of an offset curve to the target.
     * @param curve a left or right-sided offset-curve
     * @param target the target shape to add the offset-curve to
     * @param path the current render-path
     * @param pivotX current pivot x-coordinate
     * @param pivotY current pivot y-coordinate
     * @param prevX x-coordinate taken from the previous quad
     * @param prevY y-coordinate taken from the previous quad
     * @param targetX x-coordinate taken from the current quad
     * @param targetY y-coordinate taken from the current quad
     * @param isRight indicates whether the right side is emitted
     * @param descending turn flag passed to the curve offsetter
     */
    private void addOffsetCurve(OffsetCurve curve, StrokeEmitter target, RenderConfig path,
                                float pivotX, float pivotY,
                                float prevX, float prevY,
                                float targetX, float targetY, boolean isRight, boolean descending)
    {
        // Directions that nearly coincide (tolerance 1e-05) add no segments to the target.
        if (CurveMath.isNearlyEqual(prevX, prevY, targetX, targetY, 1e-05F))
        {
            return;
        }
        CurveOffsetter offsetter = new CurveOffsetter(curve, prevX, prevY, targetX, targetY, descending);
        // The offsetter's own flag, not the descending argument, decides the order. Items are
        // walked in reverse when it is set.
        boolean invertPath = offsetter.isDescending();
        PathItemList items = offsetter.getItems();
        Iterator<PathItem> itemIterator = invertPath
            ? items.descendingIterator()
            : items.iterator();
        // The items are relative to the pivot, and the sink adds pivotX and pivotY to every point.
        OffsetSink sink = new OffsetSink(this, target, path, pivotX, pivotY, isRight);
        while (itemIterator.hasNext())
        {
            PathItem item = itemIterator.next();
            item.accept(sink);
        }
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
        RenderState state = target.getBuffer();
        float prevLeftX = state.colors.getX();
        float prevLeftY = state.colors.getY();
        float prevRightX = previous.getX();
        float prevRightY = previous.getY();
        float pivotX = state.uniforms.getX();
        float pivotY = state.uniforms.getY();
        Quad lastLine = path.secondaryPass;
        // A single-sided target gets an offset curve on one side only, chosen by whether
        // primaryTexture is the outer side. No join points are stored in this case.
        if (target.isSingle())
        {
            if (isOuterSide(path.primaryTexture, isRight))
            {
                // The turn flag isRight is passed as the offsetter's descending flag. The side
                // flag is false for the left side, which uses x1, y1.
                addOffsetCurve(leftCurve, target, path, pivotX, pivotY, lastLine.x1, lastLine.y1, current.x1, current.y1, false, isRight);
            }
            else
            {
                // The right side uses x2, y2 and passes true as its side flag.
                addOffsetCurve(rightCurve, target, path, pivotX, pivotY, lastLine.x2, lastLine.y2, current.x2, current.y2, true, isRight);
            }
            return;
        }
        // A two-sided target handles each side on its own. The outer side gets an offset curve;
        // the inner side gets an intersection point.
        if (isOuterSide(path.primaryTexture, isRight))
        {
            addOffsetCurve(leftCurve, target, path, pivotX, pivotY, lastLine.x1, lastLine.y1, current.x1, current.y1, false, isRight);
        }
        else
        {
            FloatPoint join = computeJoinPoint(pivotX, pivotY, prevLeftX, prevLeftY, prevRightX, prevRightY, lastLine.x1, lastLine.y1, current.x1, current.y1);
            // The same point is stored in both left buffers, so the inner left side meets at a
            // single point.
            path.primaryBuffer = join;
            path.secondaryBuffer = join;
        }
        // The right side is tested against secondaryTexture, independently of the left side.
        if (isOuterSide(path.secondaryTexture, isRight))
        {
            addOffsetCurve(rightCurve, target, path, pivotX, pivotY, lastLine.x2, lastLine.y2, current.x2, current.y2, true, isRight);
        }
        else
        {
            FloatPoint join = computeJoinPoint(pivotX, pivotY, prevLeftX, prevLeftY, prevRightX, prevRightY, lastLine.x2, lastLine.y2, current.x2, current.y2);
            // The same point is stored in both right buffers, just as for the left side.
            path.tertiaryBuffer = join;
            path.quaternaryBuffer = join;
        }
    }
}
