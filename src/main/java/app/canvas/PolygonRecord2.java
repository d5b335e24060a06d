/*
 * Appends its points to the canvas as Bezier segments through polyBezierTo, then runs the parent's
 * execute.
 */
package app.canvas;

import java.awt.Point;
import java.awt.Rectangle;
import app.error.DecodeException;

@SuppressWarnings("javadoc")
final class PolygonRecord2 extends PolyPointsRecordBase
{
  public PolygonRecord2 ()
  {
  }

  /**
   * Builds the record from given points and bounds without reading bytes, storing the array
   * reference as passed.
   */
  public PolygonRecord2 (Point[] points, Rectangle bounds)
  {
    this.points = points;
    this.bounds = bounds;
  }

  @Override
  public int opcode ()
  {
    return 88;
  }

  @Override
  public void execute (VectorCanvas canvas, EmfMetafile emf, int pos) throws DecodeException
  {
    canvas.polyBezierTo (this.points);

    super.execute (canvas, emf, pos);
  }
}
