/*
 * Adds an open arc, built from the inherited bounds and points with the canvas's arc direction,
 * through arcTo, then runs the parent's execute.
 */
package app.canvas;

import java.awt.geom.Arc2D;
import app.error.DecodeException;

@SuppressWarnings("javadoc")
final class ArcSegmentRecord extends ArcBoundsRecord
{
  @Override
  public int opcode ()
  {
    return 55;
  }

  @Override
  public void execute (VectorCanvas canvas, EmfMetafile emf, int pos) throws DecodeException
  {
    canvas.arcTo (this.createArc (canvas.state.arcDirection, Arc2D.OPEN));

    super.execute (canvas, emf, pos);
  }
}
