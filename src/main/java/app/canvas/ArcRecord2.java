/*
 * Reads two points ahead of the inherited bounds and builds a Java2D arc from them. Each point is
 * two shorts, y first, and the end point comes before the start point. parseBody reads both points
 * and hands the remaining bytes to the parent. writeData writes them in the same order before the
 * parent's part. createArc turns the points into angles around the bounds' centre and makes the
 * arc one unit smaller than the bounds.
 */
package app.canvas;

import java.awt.Point;
import java.awt.geom.Arc2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import app.error.DecodeException;

@SuppressWarnings("javadoc")
abstract class ArcRecord2 extends BoundsRecord2
{
  private Point startPoint, endPoint;

  /**
   * Returns degrees in [0, 360) around the bounds' centre, negated so that points above the centre
   * give positive angles. A point at the centre yields NaN.
   */
  private final float angleOf (Point pt)
  {
    double cx = this.bounds.getCenterX();
    double cy = this.bounds.getCenterY();
    double dx = pt.x - cx;
    double dy = pt.y - cy;
    double rsq = Math.sqrt (dx * dx + dy * dy);

    float theta = (float) (-Math.atan2 (dy / rsq, dx / rsq) * 180 / Math.PI);

    if (theta < 0)
      theta += 360;

    return theta;
  }

  @Override
  public void parseBody (byte[] data, int skip, int dataSize) throws DecodeException, IOException
  {
    // The short at skip + 2 becomes x and the one at skip becomes y.
    this.endPoint = new Point (EmfParser.readShort (data, skip + 2), EmfParser.readShort (data, skip + 0));
    skip += 4;
    this.startPoint = new Point (EmfParser.readShort (data, skip + 2), EmfParser.readShort (data, skip + 0));
    skip += 4;

    super.parseBody (data, skip, dataSize);
  }

  /**
   * Point copies let the clone's points change without touching this record's.
   */
  @Override
  protected Object clone ()
  {
    ArcRecord2 clone = (ArcRecord2) super.clone();
    clone.startPoint = (Point) this.startPoint.clone();
    clone.endPoint = (Point) this.endPoint.clone();

    return clone;
  }

  @Override
  protected final int getDataLength ()
  {
    // Adds the eight bytes of the two points to the parent's length.
    return 8 + super.getDataLength();
  }

  @Override
  public int writeData (byte[] data, int skip)
  {
    EmfParser.writePointYX (data, skip, this.endPoint);
    skip += 4;
    EmfParser.writePointYX (data, skip, this.startPoint);
    skip += 4;

    return super.writeData (data, skip);
  }

  protected final Arc2D.Float createArc (final int windingMode, final int arcMode)
  {
    float theta1 = this.angleOf (this.startPoint);
    float theta2 = this.angleOf (this.endPoint);

    // Mode 2 gives a negative extent and any other mode a positive one. For example, a start of 30
    // and an end of 300 under mode 2 make theta2 -60 and the extent -90.
    if (windingMode == 2)
    {
      if (theta2 > theta1)
        theta2 -= 360f;
    }
    else
    {
      if (theta2 < theta1)
        theta2 += 360f;
    }
    float theta = theta2 - theta1;

    // A near-zero extent means identical points and is drawn as a full ellipse.
    if (Math.abs (theta) < 1e-5)
      theta = 360f;

    // Width and height shrink by one, so bounds 10 wide give an arc 9 wide.
    Arc2D.Float arc = new Arc2D.Float (
      new Rectangle2D.Double (this.bounds.getX(), this.bounds.getY(),
                              this.bounds.getWidth() - 1, this.bounds.getHeight() - 1),
      theta1, theta, arcMode);

    return arc;
  }
}
