/*
 * Clears the context with the color that SimpleEffect converts from its stored state.
 */
package app.render.effects;

import a.a.a.x5.b.a.paint.ColorValue;
import a.a.a.x5.b.a.paint.GraphicsContext;

public class ResetEffect extends SimpleEffect {
  @Override
  protected final void drawTo(GraphicsContext gc, ColorValue tint) {
    gc.clear(tint);
  }
}
