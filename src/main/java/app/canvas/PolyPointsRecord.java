/*
 * Record 89 passes its points to polylineTo, which continues from the current position and either
 * strokes the lines or extends an open path bracket. The position is left on the last point.
 */
package app.canvas;

import java.awt.Point;
import java.awt.Rectangle;
import app.error.DecodeException;

/** Lines from the current position through 16-bit points. */
final class PolyPointsRecord extends PolyPointsRecordBase
{
  public PolyPointsRecord ()
  {
  }

  public PolyPointsRecord (Point[] points, Rectangle bounds)
  {
    this.points = points;
    this.bounds = bounds;
  }

  @Override
  public int opcode ()
  {
    return 89;
  }

  @Override
  public void execute (VectorCanvas canvas, EmfMetafile emf, int pos) throws DecodeException
  {
    canvas.polylineTo (this.points);

    super.execute (canvas, emf, pos);
  }
}
