/*
 * Scales a six-entry matrix by a visited point's position over twice the stored width and height.
 * setMatrix must precede accept, since scaled is null until then; afterwards scaled and matrix are
 * both the caller's array, so accept rewrites that array in place.
 */
package a.a.a.x5.b.a.render2;

import app.error.InvalidArgumentException;
import app.geometry.util.TripleConsumer;

public class ScaledTransform implements TripleConsumer {
  private double[] matrix;
  private double[] scaled;
  private int width;
  private int height;
  private GridSampler sampler;

  public ScaledTransform(int width, int height) {
    matrix = new double[6];
    this.width = width;
    this.height = height;
    sampler = new GridSampler(width, height);
  }

  @Override
  public final void accept(int x, int y, int value) {
    // For width 100 and x 50, scaleX = 50 / 200 = 0.25; entries 0 to 2 take scaleX and entries 3
    // to 5 take scaleY.
    double scaleX = x / (double)(width << 1);
    double scaleY = y / (double)(height << 1);

    for(int i = 0; i < 3; ++i) {
      scaled[i] = matrix[i] * scaleX;
      scaled[i + 3] = matrix[i + 3] * scaleY;
    }

  }

  public final void setMatrix(double[] matrix) {
    if (matrix != null && matrix.length == 6) {
      this.matrix = matrix;
      scaled = matrix;
    } else {
      throw new InvalidArgumentException("Length of Transform Matrix must be 6 and it can not be null");
    }
  }

  public final double[] getScaled() {
    return scaled;
  }
}
