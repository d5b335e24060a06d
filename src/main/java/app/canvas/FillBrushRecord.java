/*
 * Passes the inherited point array to the canvas as a poly-Bezier, then runs the parent's execute.
 */
package app.canvas;

import app.error.DecodeException;

@SuppressWarnings("javadoc")
final class FillBrushRecord extends PolyPointsRecordBase
{
  @Override
  public int opcode ()
  {
    return 85;
  }

  @Override
  public void execute (VectorCanvas canvas, EmfMetafile emf, int pos) throws DecodeException
  {
    canvas.polyBezier (points);

    super.execute (canvas, emf, pos);
  }
}
