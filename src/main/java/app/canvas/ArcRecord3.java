/*
 * Builds a pie-shaped Arc2D from the inherited bounds and the canvas's current arc direction,
 * fills it on the canvas, then adds the same shape to the current path before the base execute
 * runs.
 */
package app.canvas;

import app.error.DecodeException;
import java.awt.geom.Arc2D;

/**
 * pie command: fills the pie and appends it to the path.
 */
final class ArcRecord3
  extends ArcBoundsRecord {
  @Override
  public final int opcode() {
    return 47;
  }

  @Override
  public final void execute(final VectorCanvas context, final EmfMetafile tracer, final int index) throws DecodeException {
    final Arc2D.Float arc = createArc(context.state.arcDirection, Arc2D.PIE);
    context.fillPathShape(arc);
    context.appendPath(arc);
    super.execute(context, tracer, index);
  }
}
