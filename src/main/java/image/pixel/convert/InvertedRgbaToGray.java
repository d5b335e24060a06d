/*
 * Turns four-byte pixels into two-byte pixels, gray then 0xFF. Every byte is inverted,
 * ColorPacking.Rgb.blendOverWhite combines the colour with the inverted fourth byte, and the three
 * results are weighted 2126, 7152 and 722 over 10000.
 */
package image.pixel.convert;

class  InvertedRgbaToGray
  extends PixelConverter
{
  @Override
  protected final void convertPixels(byte[] paramArrayOfByte1, int paramInt1, int paramInt2, int paramInt3, int paramInt4, byte[] paramArrayOfByte2, int paramInt5, int paramInt6)
  {
    int[] arrayOfInt1 = new int[3];
    int[] arrayOfInt2 = new int[4];
    int j = 0;
    while (j < paramInt4)
    {
      int k = paramInt1 + lineSize * j;
      int i = j * paramInt6 + paramInt5;
      int m = 0;
      while (m < paramInt3)
      {
        int i1 = k + 1;
        arrayOfInt2[0] = (255 - (paramArrayOfByte1[k] & 0xFF));
        k = i1 + 1;
        arrayOfInt2[1] = (255 - (paramArrayOfByte1[i1] & 0xFF));
        i1 = k + 1;
        arrayOfInt2[2] = (255 - (paramArrayOfByte1[k] & 0xFF));
        arrayOfInt2[3] = (255 - (paramArrayOfByte1[i1] & 0xFF));
        ColorPacking.Rgb.blendOverWhite(arrayOfInt2, arrayOfInt1);
        int n = i + 1;
        // Division truncates; e.g. source 255, 255, 255, 255 inverts to zeros, blends to 255 each
        // and gives gray 255.
        paramArrayOfByte2[i] = ((byte)((arrayOfInt1[0] * 2126 + arrayOfInt1[1] * 7152 + arrayOfInt1[2] * 722) / 10000));
        paramArrayOfByte2[n] = -1;
        m += 1;
        k = i1 + 1;
        i = n + 1;
      }
      j += 1;
    }
  }
}
