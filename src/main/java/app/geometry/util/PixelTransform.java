/*
 * Maps an int pixel array, its width, height and an index to an int array.
 */
package app.geometry.util;

public interface PixelTransform   {

  int[] transform(int[] array, int width, int height, int index);
}
