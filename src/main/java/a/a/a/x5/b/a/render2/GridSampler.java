/*
 * Stores a width and height given at construction and implements TripleConsumer, taking x, y and
 * value triples; ScaledTransform builds one from its own size.
 */
package a.a.a.x5.b.a.render2;

import app.geometry.util.TripleConsumer;
import app.imaging.FloatPoint;

public class GridSampler implements TripleConsumer {
  private FloatPoint origin = new FloatPoint();
  private FloatPoint extent = new FloatPoint();
  private float width;
  private float height;

  public GridSampler(float width, float height) {
    this.width = width;
    this.height = height;
  }

  @Override
  public final void accept(int x, int y, int value) {
  }
}
