package image.pixel.convert;

class  GrayToYuv
  extends PixelConverter
{
  /**
   * Source rows start at paramInt1 and are lineSize bytes apart; output rows start at paramInt5
   * and are paramInt6 bytes apart. Each gray byte becomes Y, with both chroma bytes set to 0x80.
   */
  @Override
  protected final void convertPixels(byte[] paramArrayOfByte1, int paramInt1, int paramInt2, int paramInt3, int paramInt4, byte[] paramArrayOfByte2, int paramInt5, int paramInt6)
  {
    for (int k = 0; k < paramInt4; k++)
    {
      int j = paramInt1 + lineSize * k;
      int i = paramInt5 + paramInt6 * k;
      for (int m = 0; m < paramInt3; m++)
      {
        paramArrayOfByte2[i] = paramArrayOfByte1[(j + 0)];
        paramArrayOfByte2[(i + 1)] = Byte.MIN_VALUE;
        paramArrayOfByte2[(i + 2)] = Byte.MIN_VALUE;
        j += 1;
        i += 3;
      }
    }
  }
}
