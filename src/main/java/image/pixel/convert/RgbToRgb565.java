/*
 * Converts three-byte pixels to two-byte 5-5-5 words, low byte first. It treats the first byte as
 * luma and the other two as chroma centred on 128, using a fixed-point table built once in the
 * constructor.
 */
package image.pixel.convert;

import a.a.a.x5.b.a.convert.ValueConverter;

public class  RgbToRgb565
  extends YuvTableBase
{
  private double lumaRed = 0.299;
  private double lumaGreen = 0.587;
  private double lumaBlue = 0.114;
  private int[] lookupTable;
  
  public RgbToRgb565()
  {
    // d8 = 2 − 2·0.299 = 1.402, d7 = 1.772, d4 = 0.114·1.772/0.587 ≈ 0.344, d5 = 0.299·1.402/0.587
    // ≈ 0.714.
    double d8 = 2.0D - lumaRed * 2.0D;
    double d4 = lumaBlue * (2.0D - lumaBlue * 2.0D) / lumaGreen;
    double d5 = lumaRed * (2.0D - lumaRed * 2.0D) / lumaGreen;
    double d7 = 2.0D - lumaBlue * 2.0D;
    // Seven 256-entry sections: the first three hold the luma byte in 16.16 fixed point, the rest
    // the chroma terms (c − 128)·coefficient, so a channel is a sum of entries shifted right 16.
    lookupTable = new int[1792];
    int i = 0;
    while (i < 256)
    {
      lookupTable[i] = (i * 65536);
      lookupTable[(i + 256)] = (i * 65536);
      lookupTable[(i + 512)] = (i * 65536);
      lookupTable[(i + 768)] = (toFixed16(d8) * (i - 128));
      lookupTable[(i + 1024)] = (-(toFixed16(d4) * (i - 128)));
      lookupTable[(i + 1280)] = (-(toFixed16(d5) * (i - 128)));
      lookupTable[(i + 1536)] = (toFixed16(d7) * (i - 128));
      i += 1;
    }
  }
  
  // Rounds to a 16.16 fixed-point value.
  private static int toFixed16(double paramDouble)
  {
    return ValueConverter.doubleToInt(paramDouble * 65536.0D + 0.5D);
  }
  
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
        int i1 = m * 3 + k;
        int i3 = paramArrayOfByte1[i1] & 0xFF;
        i1 += 1;
        int i2 = paramArrayOfByte1[i1] & 0xFF;
        i1 += 1;
        int i4 = paramArrayOfByte1[i1] & 0xFF;
        // First channel = luma + 1.402·(b2 − 128), second = luma − 0.344·(b1 − 128) − 0.714·(b2 −
        // 128), third = luma + 1.772·(b1 − 128), each clamped to 0..255.
        i1 = lookupTable[i3];
        int i5 = lookupTable[(i4 + 768)];
        int n = lookupTable[i3 + 256] + lookupTable[(i2 + 1024)] + lookupTable[(i4 + 1280)] >> 16;
        int i6 = lookupTable[i3 + 512] + lookupTable[(i2 + 1536)] >> 16;
        if (i1 + i5 >> 16 < 0) {
          i1 = 0;
        } else if (i1 + i5 >> 16 > 255) {
          i1 = 255;
        } else {
          i1 = i1 + i5 >> 16;
        }
        if (n < 0) {
          n = 0;
        } else if (n > 255) {
          n = 255;
        }
        if (i6 < 0) {
          i6 = 0;
        } else if (i6 > 255) {
          i6 = 255;
        }
        // Each channel is divided by 255/31 with 0.5 added before conversion, e.g. 128 gives about
        // 16.06; the first channel goes to bits 10-14.
        i4 = ValueConverter.doubleToInt(i1 / 8.225806451612904D + 0.5D);
        i5 = ValueConverter.doubleToInt(n / 8.225806451612904D + 0.5D);
        i6 = ValueConverter.doubleToInt(i6 / 8.225806451612904D + 0.5D);
        int rgb555 = i6 & 0x1F | (i5 & 0x1F) << 5 | (i4 & 0x1F) << 10;
        i2 = i + 1;
        paramArrayOfByte2[i] = ((byte)rgb555);
        paramArrayOfByte2[i2] = ((byte)(rgb555 >> 8 & 0xFF));
        m += 1;
        i = i2 + 1;
      }
      j += 1;
    }
  }
}
