/*
 * Keeps a 2x3 affine matrix, identity by default, and on each setMatrix splits it into angle, axis
 * scale and shear pairs and translation, plus a scale-normalized copy and an off-identity flag.
 * The array is kept by reference, so later edits to it take effect only when setMatrix runs again.
 */
package a.a.a.x5.b.a.render2;

import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.layout.LayoutMetrics;
import app.error.InvalidArgumentException;
import app.imaging.FloatPoint;

public class Transform {
  private FloatPoint xAxis = new FloatPoint();
  private FloatPoint yAxis = new FloatPoint();
  private FloatPoint translation = new FloatPoint();
  private double angle;
  private double[] matrix;
  private boolean nonIdentity;
  private double[] normalized;
  private double scale;

  public Transform() {
    matrix = new double[6];
    matrix[0] = 1.0D;
    matrix[3] = 1.0D;
    recompute();
  }

  // Splits the matrix into rotation angle, scale/shear parts and translation.
  private void recompute() {
    double yx = matrix[0];
    double yy = matrix[1];
    double xx = matrix[2];
    double xy = matrix[3];
    double tx = matrix[4];
    double ty = matrix[5];
    // Determinant of the linear part; divided by the column length it gives the second scale,
    // negative for a reflection.
    double determinant = yx * xy - yy * xx;
    FloatPoint translation = new FloatPoint((float) tx, (float) ty);
    FloatPoint xAxis = new FloatPoint();
    FloatPoint yAxis = new FloatPoint();
    double angle = 0.0D;
    double sx;
    double sy;
    // If the first column is zero the second column drives the decomposition, offsetting π/2 by an
    // arccosine whose sign follows xy; if all four linear entries are zero, angle and axes stay
    // zero.
    if (yx == 0.0D && yy == 0.0D) {
      if (xx != 0.0D || xy != 0.0D) {
        sy = MathOps.sqrt(xx * xx + xy * xy);
        if (xy > 0.0D) {
          angle = 1.5707963267948966D - MathOps.acos(-xx / sy);
        } else {
          angle = 1.5707963267948966D + MathOps.acos(xx / sy);
        }

        sx = determinant / sy;
        xAxis.setX((float) sx);
        xAxis.setY((float) sy);
        yAxis.setX(0.0F);
        yAxis.setY((float) MathOps.atan((yx * xx + yy * xy) / (sy * sy)));
      }
    } else {
      sy = MathOps.sqrt(yx * yx + yy * yy);
      // acos gives 0 to π and yy not above zero negates it, so the identity gives -0.0 and [0, 1,
      // -1, 0] gives π/2 with both scales 1.
      angle = MathOps.acos(yx / sy);
      if (!(yy > 0.0D)) {
        angle = -angle;
      }

      sx = determinant / sy;
      xAxis.setX((float) sy);
      xAxis.setY((float) sx);
      yAxis.setX((float) MathOps.atan((yx * xx + yy * xy) / (sy * sy)));
      yAxis.setY(0.0F);
    }

    this.angle = angle;
    this.xAxis = xAxis.copy().copy();
    this.yAxis = yAxis.copy().copy();
    this.translation = translation.copy().copy();
    double[] normalized = new double[6];
    float scale = LayoutMetrics.matrixScale(matrix);

    // Divides the four linear entries by the scale and snaps any within 1e-4 of 1 to exactly 1;
    // translation is copied unscaled.
    for (int i = 0; i < 4; ++i) {
      normalized[i] = matrix[i] / scale;
      if (MathOps.absDouble(normalized[i] - 1.0D) < 1.0E-4D) {
        normalized[i] = 1.0D;
      }
    }

    normalized[4] = this.matrix[4];
    normalized[5] = this.matrix[5];
    this.normalized = normalized;
    double[] scaled = getNormalized();
    // True when any normalized linear entry is off identity by 1e-4 or more.
    nonIdentity = !(MathOps.absDouble(scaled[0] - 1.0D) < 1.0E-4D) ||
      !(MathOps.absDouble(scaled[1]) < 1.0E-4D) ||
      !(MathOps.absDouble(scaled[2]) < 1.0E-4D) ||
      !(MathOps.absDouble(scaled[3] - 1.0D) < 1.0E-4D);
    this.scale = LayoutMetrics.matrixScale(matrix);
  }

  public final void setMatrix(double[] matrix) {
    if (matrix.length != 6) {
      throw new InvalidArgumentException("The length of transform matrix must be 6");
    } else {
      this.matrix = matrix;
      this.recompute();
    }
  }

  public final double[] getMatrix() {
    return matrix;
  }

  public final boolean isNonIdentity() {
    return nonIdentity;
  }

  /**
   * A copy, so callers can't alter the stored axis; getMatrix and getNormalized hand out the
   * arrays themselves.
   */
  public final FloatPoint getXAxis() {
    return xAxis.copy();
  }

  public final double[] getNormalized() {
    return normalized;
  }

  public final double getScale() {
    return scale;
  }
}
