/*
 * Turns four-byte pixels into two-byte gray-and-alpha pairs. Gray is the truncated sum of the
 * third byte × 2126, second × 7152 and first × 722, over 10000.
 */
package image.pixel.convert;

class  RgbaToGrayAlpha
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
        byte b1 = paramArrayOfByte1[(k + 0)];
        byte b2 = paramArrayOfByte1[(k + 1)];
        byte b3 = paramArrayOfByte1[(k + 2)];
        byte b4 = paramArrayOfByte1[(k + 3)];
        paramArrayOfByte2[i] = ((byte)(((b3 & 0xFF) * 2126 + (b2 & 0xFF) * 7152 + (b1 & 0xFF) * 722) / 10000));
        // The fourth source byte is copied unchanged as the second output byte.
        paramArrayOfByte2[(i + 1)] = b4;
        m += 1;
        k += 4;
        i += 2;
      }
      j += 1;
    }
  }
}
