/*
 * Implements Stroker with a stroke method that ignores every argument and leaves the target and
 * configuration unchanged.
 */
package app.stroke.outline;

import a.a.a.x5.b.a.paint.FloatPoint;
import app.render.state.RenderConfig;
import app.render.state.StrokeEmitter;
import a.a.a.x5.b.a.path.Quad;

public class NoOpStroker
    implements Stroker
{
    /**
     * Adds nothing to the target.
     */
    @Override
    public void stroke(StrokeEmitter target, RenderConfig config, FloatPoint previous, Quad next, boolean isRight)
    {
        // do nothing
    }
}
