/*
 * Draws the inherited points as a connected polyline on the canvas, then runs the parent's
 * execute.
 */
package app.canvas;

import app.error.DecodeException;

@SuppressWarnings("javadoc")
final class ObjectDeleteRecord extends PolyPointsRecordBase
{
  public ObjectDeleteRecord ()
  {
  }

  @Override
  public int opcode ()
  {
    return 87;
  }

  @Override
  public void execute (VectorCanvas canvas, EmfMetafile emf, int pos) throws DecodeException
  {
    canvas.drawPolyline (this.points);

    super.execute (canvas, emf, pos);
  }
}
