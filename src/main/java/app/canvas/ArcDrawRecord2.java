/*
 * Chord drawing record. It builds a chord-closed arc from the inherited geometry and the canvas's
 * current arc direction, fills it, adds it to the current path, and then runs the base record's
 * handling.
 */
package app.canvas;

import java.awt.geom.Arc2D;
import app.error.DecodeException;

/** META_CHORD: an arc closed by its chord, filled and outlined. */
final class ArcDrawRecord2 extends ArcRecord2
{
  @Override
  public short getFunctionId ()
  {
    return 2096;
  }

  @Override
  public void apply (VectorCanvas canvas, WmfImage wmf, int seek) throws DecodeException
  {
    Arc2D.Float arc = this.createArc (canvas.state.arcDirection, Arc2D.CHORD);
    canvas.fillPathShape (arc);
    canvas.appendPath (arc);

    super.apply (canvas, wmf, seek);
  }
}
