/*
 * Holds a bounding rectangle and two points, and turns them into a Java2D arc for subclasses to
 * draw. readData and writeData share one 32-byte layout: the rectangle at offset 0, the start
 * point at 16 and the end point at 24. createArc needs these fields set first, because it takes
 * each angle from where a point lies relative to the rectangle's centre.
 */
package app.canvas;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;
import java.io.IOException;
import app.error.DecodeException;

@SuppressWarnings("javadoc")
abstract class ArcBoundsRecord extends DrawOp
{
  private Rectangle bounds;
  private Point startPoint, endPoint;

  /**
   * Returns the angle of pt around the rectangle's centre in degrees within [0, 360), negated so
   * that points above the centre come out positive. For example, a point straight above gives
   * atan2 of -90, which becomes 90. A point exactly at the centre makes rsq zero and the result
   * NaN.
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
  public void readData (byte[] data, int skip, int dataSize) throws DecodeException, IOException
  {
    this.bounds = EmfParser.readRectangle (data, skip);
    skip += 16;
    this.startPoint = EmfParser.readPointInt (data, skip);
    skip += 8;
    this.endPoint = EmfParser.readPointInt (data, skip);
  }

  @Override
  protected final int dataSize ()
  {
    return 32;
  }

  @Override
  public int writeData (byte[] data, int skip)
  {
    EmfParser.writeRectangle (data, skip, this.bounds);
    skip += 16;
    EmfParser.writePoint (data, skip, this.startPoint);
    skip += 8;
    EmfParser.writePoint (data, skip, this.endPoint);
    skip += 8;

    return skip;
  }

  protected final Arc2D.Float createArc (final int windingMode, final int arcMode)
  {
    float theta1 = this.angleOf (this.startPoint);
    float theta2 = this.angleOf (this.endPoint);

    // Winding mode 2 forces a negative extent by moving theta2 below theta1, and any other mode
    // forces a positive one. For example, a start of 350 and an end of 10 in the positive case
    // make theta2 370 and the extent 20.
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

    // Equal start and end angles give a near-zero extent, which becomes a full 360-degree sweep
    // instead of an empty arc.
    if (Math.abs (theta) < 1e-4)
      theta = 360f;
    Arc2D.Float arc = new Arc2D.Float (this.bounds, theta1, theta, arcMode);

    return arc;
  }
}
