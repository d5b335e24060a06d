/*
 * Copies pixel bytes without changing values: planar sources are interleaved a byte per plane,
 * packed sources copied as one block.
 */
package image.pixel.convert;

import app.imaging.IntRect;

public class  PassThroughConverter
  extends PixelConverter
{
  /**
   * Takes one byte from each source plane per pixel. Output is packed from the output offset with no
   * destination row padding.
   */
  @Override
  protected final void interleavePlanes(IntRect paramIntRect, byte[][] paramArrayOfByte, int paramInt1, int paramInt2, int paramInt3, int paramInt4, byte[] paramArrayOfByte1, int paramInt5, int paramInt6, int paramInt7)
  {
    int j2 = srcModel.getComponentCount();
    int i1 = paramIntRect.bottom();
    int i2 = paramIntRect.right();
    int m = paramIntRect.x();
    int n = paramIntRect.y3();
    int i = paramInt5;
    while (n < i1)
    {
      // Rows run from y3() to bottom(); the plane index is the column plus row × paramInt7, so
      // paramInt7 is one plane row's length.
      int k = n * paramInt7;
      int j = m;
      while (j < i2)
      {
        int i4 = 0;
        int i3 = i;
        while (i4 < j2)
        {
          int i5 = i3 + 1;
          paramArrayOfByte1[i3] = paramArrayOfByte[i4][(j + k)];
          i4 += 1;
          i3 = i5;
        }
        j += 1;
        i = i3;
      }
      n += 1;
    }
  }
  
  @Override
  protected final void convertPixels(byte[] paramArrayOfByte1, int paramInt1, int paramInt2, int paramInt3, int paramInt4, byte[] paramArrayOfByte2, int paramInt5, int paramInt6)
  {
    // Copies paramInt6 × paramInt4 bytes in one block, e.g. 3 rows of 12 gives 36, without
    // lineSize, so source rows must share the output's spacing.
    System.arraycopy(paramArrayOfByte1, paramInt1, paramArrayOfByte2, paramInt5, paramInt6 * paramInt4);
  }
}
