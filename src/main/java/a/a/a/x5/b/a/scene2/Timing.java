/*
 * Holds a start, offset and length as longs plus a double scale, each set and returned unchanged;
 * nothing here combines them into a derived time.
 */
package a.a.a.x5.b.a.scene2;

public class Timing {
  private long start;
  private double scale;
  private long offset;
  private long length;

  public long getStart() {
    return start;
  }

  public void setScale(double scale) {
    this.scale = scale;
  }

  public void setStart(long start) {
    this.start = start;
  }

  public double getScale() {
    return scale;
  }

  public void setOffset(long offset) {
    this.offset = offset;
  }

  public long getOffset() {
    return offset;
  }

  public void setLength(long length) {
    this.length = length;
  }

  public long getLength() {
    return length;
  }
}
