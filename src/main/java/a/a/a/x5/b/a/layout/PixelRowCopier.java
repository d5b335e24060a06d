package a.a.a.x5.b.a.layout;

/**
 * Defines a method that copies channel data of a pixel row into a color array.
 */
public interface PixelRowCopier
{
  /**
   * Copies the channel data to the target array
   *
   * @param channelIndex the channel index
   * @param target       the target array
   * @param targetIndex  the starting index
   * @param pixelCount   the number of pixels
   * @param source       the source array
   * @param sourceIndex  the starting index
   * @param bitOffset    the bit offset
   */
  void copyRow(int channelIndex, int[] target, int targetIndex, int pixelCount,
               byte[] source, int sourceIndex, int bitOffset);
}
