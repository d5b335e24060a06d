package image.pixel.convert;

class  GrayAlphaToYuv
  extends PixelConverter
{
  /**
   * Source rows start at paramInt1 and are lineSize bytes apart; output rows start at paramInt5
   * and are paramInt6 bytes apart. Gray becomes Y, alpha is dropped, and both chroma bytes are set
   * to 0x80.
   */
  @Override
  protected final void convertPixels(byte[] paramArrayOfByte1, int paramInt1, int paramInt2, int paramInt3, int paramInt4, byte[] paramArrayOfByte2, int paramInt5, int paramInt6)
  {
    for (int row = 0; row < paramInt4; row++)
    {
      int i = paramInt1 + lineSize * row;
      int j = paramInt5 + paramInt6 * row;
      for (int col = 0; col < paramInt3; col++)
      {
        int k = j + 0;
        paramArrayOfByte2[k] = paramArrayOfByte1[(i + 0)];
        paramArrayOfByte2[(k + 1)] = Byte.MIN_VALUE;
        paramArrayOfByte2[(k + 2)] = Byte.MIN_VALUE;
        i += 2;
        j = k + 3;
      }
    }
  }
}
