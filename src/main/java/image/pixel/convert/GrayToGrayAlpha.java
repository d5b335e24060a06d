/*
 * Expands every byte of the source array, from index 0, into a destination pair from index 0: the
 * byte, then 0xFF.
 */
package image.pixel.convert;

class  GrayToGrayAlpha
  extends PixelConverter
{
  @Override
  protected final void convertPixels(byte[] paramArrayOfByte1, int paramInt1, int paramInt2, int paramInt3, int paramInt4, byte[] paramArrayOfByte2, int paramInt5, int paramInt6)
  {
    int i = 0;
    int j = 0;
    while (i < paramArrayOfByte1.length)
    {
      int k = j + 0;
      paramArrayOfByte2[k] = paramArrayOfByte1[(i + 0)];
      paramArrayOfByte2[(k + 1)] = -1;
      i += 1;
      j = k + 2;
    }
  }
}
