package image.pixel.convert;

import app.imaging.IntRect;

public class  YuvToRgb
  extends YuvTableBase
{
  /**
   * Plane 1 feeds the cb tables and plane 2 the cr tables. Output rows start at paramInt5 and are
   * paramInt6 bytes apart, three bytes per pixel, with the blue result first.
   */
  @Override
  protected final void interleavePlanes(IntRect paramIntRect, byte[][] paramArrayOfByte, int paramInt1, int paramInt2, int paramInt3, int paramInt4, byte[] paramArrayOfByte1, int paramInt5, int paramInt6, int paramInt7)
  {
    int i5 = paramInt7 - paramIntRect.width();
    int j2 = paramIntRect.x();
    int n = paramInt1 + j2;
    int i4 = state.getOffset();
    byte[] arrayOfByte1 = state.getTable();
    int[] arrayOfInt1 = crToRed;
    int[] arrayOfInt2 = cbToGreen;
    int[] arrayOfInt3 = crToGreen;
    int[] arrayOfInt4 = cbToBlue;
    byte[] arrayOfByte2 = paramArrayOfByte[0];
    byte[] arrayOfByte3 = paramArrayOfByte[1];
    byte[] arrayOfByte4 = paramArrayOfByte[2];
    int i6 = paramIntRect.right();
    int m = 0;
    int j = 0;
    while (j < paramInt4)
    {
      m = paramInt5 + j * paramInt6;
      int k = j2;
      while (k < i6)
      {
        byte b1 = arrayOfByte2[n];
        int i1 = arrayOfByte3[n] & 0xFF;
        int i2 = arrayOfByte4[n] & 0xFF;
        // Y plus the state offset indexes the state table. Red and blue tables hold whole offsets,
        // while the green pair is summed and then shifted by 16.
        int i3 = (b1 & 0xFF) + i4;
        byte b2 = arrayOfByte1[(i3 + arrayOfInt1[i2])];
        byte b3 = arrayOfByte1[(i3 + (arrayOfInt2[i1] + arrayOfInt3[i2] >> 16))];
        byte b4 = arrayOfByte1[(i3 + arrayOfInt4[i1])];
        paramArrayOfByte1[m] = b4;
        paramArrayOfByte1[(m + 1)] = b3;
        paramArrayOfByte1[(m + 2)] = b2;
        m += 3;
        n += 1;
        k += 1;
      }
      // skip the rest of the source row
      n += i5;
      j += 1;
    }
  }
  
  /**
   * Source rows start at paramInt1 and are lineSize bytes apart; output rows start at paramInt5
   * and are paramInt6 bytes apart, three bytes per pixel, with the blue result first.
   */
  @Override
  protected final void convertPixels(byte[] paramArrayOfByte1, int paramInt1, int paramInt2, int paramInt3, int paramInt4, byte[] paramArrayOfByte2, int paramInt5, int paramInt6)
  {
    int i4 = state.getOffset();
    byte[] arrayOfByte = state.getTable();
    int[] arrayOfInt1 = crToRed;
    int[] arrayOfInt2 = cbToGreen;
    int[] arrayOfInt3 = crToGreen;
    int[] arrayOfInt4 = cbToBlue;
    for (int row = 0; row < paramInt4; row++)
    {
      int k = paramInt1 + lineSize * row;
      int m = paramInt5 + paramInt6 * row;
      for (int col = 0; col < paramInt3; col++)
      {
        byte b1 = paramArrayOfByte1[k];
        int i1 = paramArrayOfByte1[(k + 1)] & 0xFF;
        int i2 = paramArrayOfByte1[(k + 2)] & 0xFF;
        int i3 = (b1 & 0xFF) + i4;
        byte b2 = arrayOfByte[(arrayOfInt1[i2] + i3)];
        byte b3 = arrayOfByte[((arrayOfInt2[i1] + arrayOfInt3[i2] >> 16) + i3)];
        byte b4 = arrayOfByte[(i3 + arrayOfInt4[i1])];
        paramArrayOfByte2[m] = b4;
        paramArrayOfByte2[(m + 1)] = b3;
        paramArrayOfByte2[(m + 2)] = b2;
        k += 3;
        m += 3;
      }
    }
  }
}
