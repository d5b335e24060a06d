/*
 * Reduces pixels to one gray byte each: the third byte is weighted 2126, the second 7152 and the
 * first 722, over 10000.
 */
package image.pixel.convert;

class  RgbToGray
  extends PixelConverter
{
  @Override
  protected final void convertPixels(byte[] paramArrayOfByte1, int paramInt1, int paramInt2, int paramInt3, int paramInt4, byte[] paramArrayOfByte2, int paramInt5, int paramInt6)
  {
    int j = 0;
    while (j < paramInt4)
    {
      int k = lineSize * j + paramInt1;
      int i = j * paramInt6 + paramInt5;
      int m = 0;
      while (m < paramInt3)
      {
        byte b1 = paramArrayOfByte1[k];
        int i1 = k + 1;
        byte b2 = paramArrayOfByte1[i1];
        int i2 = i1 + 1;
        byte b3 = paramArrayOfByte1[i2];
        // Division truncates: third byte 255 with the others 0 gives 542130/10000 = 54.
        paramArrayOfByte2[i] = ((byte)(((b3 & 0xFF) * 2126 + (b2 & 0xFF) * 7152 + (b1 & 0xFF) * 722) / 10000));
        m += 1;
        // source pixels are four bytes wide
        k = i2 + 2;
        i += 1;
      }
      j += 1;
    }
  }
}
