package image.pixel.convert;

class  GrayAlphaToYuv
  extends PixelConverter
{
  /**
   * Walks the whole source array and ignores offsets. Gray becomes Y, alpha is dropped, and both
   * chroma bytes are set to 0x80.
   */
  @Override
  protected final void convertPixels(byte[] paramArrayOfByte1, int paramInt1, int paramInt2, int paramInt3, int paramInt4, byte[] paramArrayOfByte2, int paramInt5, int paramInt6)
  {
    int i = 0;
    int j = 0;
    while (i < paramArrayOfByte1.length)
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
