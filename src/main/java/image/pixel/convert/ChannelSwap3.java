/*
 * Writes each source pixel's first three bytes to a three-byte output pixel in reverse order and
 * drops the fourth; source rows are lineSize bytes apart, output rows paramInt6.
 */
package image.pixel.convert;

class  ChannelSwap3
  extends PixelConverter
{
  @Override
  protected final void convertPixels(byte[] paramArrayOfByte1, int paramInt1, int paramInt2, int paramInt3, int paramInt4, byte[] paramArrayOfByte2, int paramInt5, int paramInt6)
  {
    int j = 0;
    while (j < paramInt4)
    {
      int k = paramInt1 + lineSize * j;
      int i = j * paramInt6 + paramInt5;
      int m = 0;
      while (m < paramInt3)
      {
        int n = k + 1;
        byte b1 = paramArrayOfByte1[k];
        k = n + 1;
        byte b2 = paramArrayOfByte1[n];
        byte b3 = paramArrayOfByte1[k];
        n = i + 1;
        // E.g. source bytes 10, 20, 30 come out as 30, 20, 10.
        paramArrayOfByte2[i] = b3;
        i = n + 1;
        paramArrayOfByte2[n] = b2;
        paramArrayOfByte2[i] = b1;
        m += 1;
        // source pixels are four bytes wide
        k += 2;
        i += 1;
      }
      j += 1;
    }
  }
}
