/*
 * Callback that receives an int pixel buffer for a rectangle, together with two points.
 */
package app.imaging;

public interface RowWriter
{
    void writeRows(IntRect rect, int[] pixels, IntPoint offset, IntPoint maxSize);
}
