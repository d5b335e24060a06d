/*
 * Fills a pie-shaped arc built from the inherited bounds and points, closed to the centre, then
 * adds it to the current path before the parent's apply runs.
 */
package app.canvas;

import java.awt.geom.Arc2D;
import app.error.DecodeException;

@SuppressWarnings("javadoc")
final class ArcDrawRecord extends ArcRecord2
{
  @Override
  public short getFunctionId ()
  {
    return 2074;
  }

  @Override
  public void apply (VectorCanvas canvas, WmfImage wmf, int seek) throws DecodeException
  {
    Arc2D.Float arc = this.createArc (canvas.state.arcDirection, Arc2D.PIE);
    canvas.fillPathShape (arc);
    canvas.appendPath (arc);

    super.apply (canvas, wmf, seek);
  }
}
