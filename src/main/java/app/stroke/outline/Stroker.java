/*
 * Declares the single stroke operation that each join strategy implements, taking an emitter, a
 * configuration, the previous point, the next quad and the turn direction.
 */
package app.stroke.outline;

import a.a.a.x5.b.a.paint.FloatPoint;
import app.render.state.RenderConfig;
import app.render.state.StrokeEmitter;
import a.a.a.x5.b.a.path.Quad;

public interface Stroker
{
    void stroke(StrokeEmitter target, RenderConfig config, FloatPoint previous, Quad next, boolean isRight);
}
