/*
 * Packs four-byte pixels into two-byte 5-5-5 words, low byte first: first byte to bits 10-14,
 * second to 5-9, third to 0-4, fourth unused.
 */
package image.pixel.convert;

import a.a.a.x5.b.a.convert.ValueConverter;

class  Rgba8888ToRgb555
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
        int i1 = (m << 2) + k;
        byte r = paramArrayOfByte1[i1];
        byte g = paramArrayOfByte1[(i1 + 1)];
        byte b = paramArrayOfByte1[(i1 + 2)];
        // Each byte is divided by 255/31 with 0.5 added before ValueConverter.doubleToInt, so 255
        // gives 31.5, and 0x1F keeps five bits.
        int rgb555 = 0x1F & ValueConverter.doubleToInt((b & 0xFF) / 8.225806451612904D + 0.5D) | (0x1F & ValueConverter.doubleToInt((g & 0xFF) / 8.225806451612904D + 0.5D)) << 5 | (0x1F & ValueConverter.doubleToInt((r & 0xFF) / 8.225806451612904D + 0.5D)) << 10;
        paramArrayOfByte2[i] = ((byte)rgb555);
        paramArrayOfByte2[(i + 1)] = ((byte)(rgb555 >> 8 & 0xFF));
        m += 1;
        i += 2;
      }
      j += 1;
    }
  }
}
