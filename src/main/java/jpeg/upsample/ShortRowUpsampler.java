/*
 * Implementations read the ints as start offset, sample count and row width.
 */
package jpeg.upsample;

public interface ShortRowUpsampler {
  public void upsampleRow(short[] line, int x, int width, int y);
}
