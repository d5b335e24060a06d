package app.stroke.outline;

import app.render.state.RenderConfig;
import app.render.state.StrokeEmitter;
import geometry.path.PathSink;

/**
 * Path-sink that forwards line, quad and cubic segments to the target, translated by an offset.
 */
final class OffsetSink
    implements PathSink
{
    private StrokeEmitter target;    // the target shape to be appended to
    private RenderConfig path;        // the current render-path
    private float offsetX;            // the offset x-coordinate of the curve-segment
    private float offsetY;            // the offset y-coordinate of the curve-segment
    private boolean isRight;        // passed on to the target with every segment

    /**
     * Initializes the path-sink.
     * @param stroker the owning stroker
     * @param target the target shape
     * @param path the current render-path
     * @param offsetX the offset x-coordinate of the curve-segment
     * @param offsetY the offset y-coordinate of the curve-segment
     * @param isRight passed on to the target with every segment
     */
    OffsetSink(JoinStroker stroker, StrokeEmitter target, RenderConfig path, float offsetX, float offsetY, boolean isRight)
    {
        this.target = target;
        this.path = path;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.isRight = isRight;
    }

    /**
     * Move-to is ignored, so only drawing segments reach the target.
     */
    @Override
    public final void moveTo(float x, float y)
    {
        // do nothing
    }

    @Override
    public final void lineTo2(float x, float y)
    {
        // Every point is shifted by the same offset. Example: offset (5, 2) and point (1, 1) give
        // (6, 3).
        target.lineTo(path, offsetX + x, offsetY + y, isRight);
    }

    @Override
    public final void curveTo(float x1, float y1, float x2, float y2, float x3, float y3)
    {
        // All three control points get the same shift, so the curve's shape is unchanged. isRight
        // goes along with every segment.
        target.cubicTo(path, x1 + offsetX, y1 + offsetY, offsetX + x2, offsetY + y2, offsetX + x3, offsetY + y3, isRight);
    }

    @Override
    public final void quadTo2(float x1, float y1, float x2, float y2)
    {
        target.quadTo(path, x1 + offsetX, y1 + offsetY, offsetX + x2, offsetY + y2, isRight);
    }

    /**
     * Closing is ignored, so this sink never closes anything on the target.
     */
    @Override
    public final void closePath()
    {
        // do nothing
    }

    /**
     * Nothing is buffered, so there is nothing to flush here.
     */
    @Override
    public final void done()
    {
        // do nothing
    }
}
