/*
 * Static helpers that pack 8-bit channels into 15-bit 5-5-5 words and unpack 5-5-5 or 5-6-5 words
 * back to 8-bit channels, rounding half up in integer arithmetic; Rgb also holds the blend used by
 * InvertedRgbaToGray.
 */
package image.pixel.convert;

public final class  ColorPacking
{
  // While set, the null checks on the output colour are skipped.
  private static boolean assertionsOff = true;
  
  public static int packRgb555Bytes(byte paramByte1, byte paramByte2, byte paramByte3)
  {
    return packRgb555(paramByte1 & 0xFF, paramByte2 & 0xFF, paramByte3 & 0xFF);
  }
  
  private static int packChannel(int paramInt1, int paramInt2)
  {
    // Scales 0..255 to 0..31 with rounding: 128·31 = 3968 is 15 remainder 143, above 127, so 16,
    // then shifted into place.
    return (paramInt1 * 31 / 255 + (paramInt1 * 31 % 255 > 127 ? 1 : 0) & 0x1F) << paramInt2;
  }
  
  public static int packRgb555(int paramInt1, int paramInt2, int paramInt3)
  {
    // Red goes to bits 10-14, green to 5-9 and blue to 0-4; bit 15 stays 0.
    return packChannel(paramInt1, 10) | packChannel(paramInt2, 5) | packChannel(paramInt3, 0);
  }
  
  public static void unpackRgb555(int paramInt, Rgb paramRgb)
  {
    if (!assertionsOff && paramRgb == null) {
      throw new AssertionError();
    }
    // Each 5-bit field scales back to 0..255: field 16 gives 4080/31 = 131 remainder 19, above 15,
    // so 132.
    int j = (paramInt >> 10 & 0x1F) * 255 / 31 + ((paramInt >> 10 & 0x1F) * 255 % 31 > 15 ? 1 : 0);
    int i = (paramInt >> 5 & 0x1F) * 255 / 31 + ((paramInt >> 5 & 0x1F) * 255 % 31 > 15 ? 1 : 0);
    int k = (paramInt & 0x1F) * 255 / 31 + ((paramInt & 0x1F) * 255 % 31 > 15 ? 1 : 0);
    paramRgb.red = j;
    paramRgb.green = i;
    paramRgb.blue = k;
  }
  
  public static void unpackRgb565(int paramInt, Rgb paramRgb)
  {
    if (!assertionsOff && paramRgb == null) {
      throw new AssertionError();
    }
    int j = (paramInt >> 11 & 0x1F) * 255 / 31 + ((paramInt >> 11 & 0x1F) * 255 % 31 > 15 ? 1 : 0);
    // Green has six bits here: field 32 gives 8160/63 = 129 remainder 33, above 31, so 130.
    int i = (paramInt >> 5 & 0x3F) * 255 / 63 + ((paramInt >> 5 & 0x3F) * 255 % 63 > 31 ? 1 : 0);
    int k = (paramInt & 0x1F) * 255 / 31 + ((paramInt & 0x1F) * 255 % 31 > 15 ? 1 : 0);
    paramRgb.red = j;
    paramRgb.green = i;
    paramRgb.blue = k;
  }
  
  static class Rgb
  {
    int red;
    int green;
    int blue;
    
    static void blendOverWhite(int[] paramArrayOfInt1, int[] paramArrayOfInt2)
    {
      // out[c] = round((255 − in[c])·(255 − in[3])/255) for c = 0..2; e.g. 200·100 = 20000 is 78
      // remainder 110, so 78.
      paramArrayOfInt2[0] = ((255 - paramArrayOfInt1[0]) * (255 - paramArrayOfInt1[3]));
      paramArrayOfInt2[0] = (paramArrayOfInt2[0] / 255 + (paramArrayOfInt2[0] % 255 > 127 ? 1 : 0));
      paramArrayOfInt2[1] = ((255 - paramArrayOfInt1[1]) * (255 - paramArrayOfInt1[3]));
      paramArrayOfInt2[1] = (paramArrayOfInt2[1] / 255 + (paramArrayOfInt2[1] % 255 > 127 ? 1 : 0));
      paramArrayOfInt2[2] = ((255 - paramArrayOfInt1[2]) * (255 - paramArrayOfInt1[3]));
      paramArrayOfInt2[2] = (paramArrayOfInt2[2] / 255 + (paramArrayOfInt2[2] % 255 > 127 ? 1 : 0));
    }
  }
}
