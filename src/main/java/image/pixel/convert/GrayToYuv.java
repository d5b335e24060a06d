package image.pixel.convert;

class  GrayToYuv
  extends PixelConverter
{
  /**
   * Reuses the parameters as write cursors and ignores offsets. Each gray byte becomes Y, with
   * both chroma bytes set to 0x80.
   */
  @Override
  protected final void convertPixels(byte[] paramArrayOfByte1, int paramInt1, int paramInt2, int paramInt3, int paramInt4, byte[] paramArrayOfByte2, int paramInt5, int paramInt6)
  {
    int j = 0;
    int i = 0;
    while (j < paramArrayOfByte1.length)
    {
      paramInt4 = i + 1;
      paramArrayOfByte2[i] = paramArrayOfByte1[(j + 0)];
      paramInt3 = paramInt4 + 1;
      paramArrayOfByte2[paramInt4] = Byte.MIN_VALUE;
      paramInt1 = paramInt3 + 1;
      paramArrayOfByte2[paramInt3] = Byte.MIN_VALUE;
      j += 1;
      i = paramInt1;
    }
  }
}
