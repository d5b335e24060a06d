/*
 * Fills an ellipse built from the inherited bounds and adds it to the current path before the
 * parent's apply runs.
 */
package app.canvas;

import java.awt.geom.Ellipse2D;
import app.error.DecodeException;

@SuppressWarnings("javadoc")
final class EllipseRecord extends BoundsRecord2
{
  @Override
  public short getFunctionId ()
  {
    return 1048;
  }

  @Override
  public void apply (VectorCanvas canvas, WmfImage wmf, int seek) throws DecodeException
  {
    // Width and height shrink by one, so bounds of 10 by 6 give an ellipse of 9 by 5.
    Ellipse2D.Float ellipse = new Ellipse2D.Float (this.bounds.x, this.bounds.y,
                                                   this.bounds.width - 1, this.bounds.height - 1);
    canvas.fillPathShape (ellipse);
    canvas.appendPath (ellipse);

    super.apply (canvas, wmf, seek);
  }
}
