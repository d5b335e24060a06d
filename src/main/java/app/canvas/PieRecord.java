/*
 * Builds an open Arc2D from the inherited bounds and the canvas's current arc direction, appends
 * it to the path without filling it, then runs the base execute.
 */
package app.canvas;

import app.error.DecodeException;
import java.awt.geom.Arc2D;

final class PieRecord
  extends ArcBoundsRecord {

  @Override
  public final int opcode() {
    return 45;
  }

  @Override
  public final void execute(final VectorCanvas context, final EmfMetafile tracer, final int index) throws DecodeException {
    context.appendPath(createArc(context.state.arcDirection, Arc2D.OPEN));
    super.execute(context, tracer, index);
  }
}
