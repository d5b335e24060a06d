/*
 * Describes a pixel format as a list of bits per channel, a color type number and a name. The
 * static block builds the shared 8-bit instances once, and the factories build new instances for
 * other depths. The constructor derives the total bits per pixel and a description string, and
 * that description alone drives equals, hashCode, toString and sameModel. Factories such as rgbOf
 * return the shared instance for 8 bits and a fresh one otherwise.
 */
package app.imaging;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;

public final class ColorModel2
{
   private static final ColorModel2 RGB32;
   private static final ColorModel2 CMYK;
   private static final ColorModel2 RGB24;
   private static final ColorModel2 RGB16_555;
   private static final ColorModel2 RGB16_565;
   private static final ColorModel2 INDEXED8;
   private static final ColorModel2 INDEXED4;
   private static final ColorModel2 INDEXED2;
   private static final ColorModel2 INDEXED1;
   private static final ColorModel2 YCBCR;
   private static final ColorModel2 GRAYSCALE;
   private static final ColorModel2 YCCK;
   private static final ColorModel2 RGBA32;
   private static final ColorModel2 RGB24_ALT;
   private static final ColorModel2 GRAYSCALE_ALPHA;
   /**
    * Stored as passed, not copied; getChannelBits hands out copies.
    */
   private final int[] channelBits;
   /**
    * Not part of the description, so two models that differ only in this value compare equal.
    */
   private int colorType;
   private String name;
   private int bitsPerPixel;
   /**
    * Identity key: the name, then ", used channels: ", then the channel bits joined by commas.
    */
   private String description;

   private ColorModel2(int[] channelBits, int colorType, String name) {
      super();
      this.channelBits = channelBits;
      this.colorType = colorType;
      this.name = name;
      this.bitsPerPixel = 0;
      // For RGB16_565 the loop yields "Rgb16Bpp565, used channels: 5,6,5" and bitsPerPixel 16; no
      // comma follows the last channel.
      this.description = StringUtils2.concatStrings(name, ", used channels: ");

      for(int index = 0; index < channelBits.length; ++index) {
         this.bitsPerPixel += channelBits[index];
         this.description = StringUtils2.appendInt(this.description, channelBits[index]);
         if(index < channelBits.length - 1) {
            this.description = StringUtils2.appendChar(this.description, ',');
         }
      }

   }

   /**
    * Checks the model before pixels are converted with it: it needs at least one channel, and
    * every channel at least one bit; else ArgumentException.
    */
   public final void validate() {
      if (this.channelBits == null || this.channelBits.length == 0) {
         throw new app.convert.ArgumentException("The pixel format has no channels.");
      }
      for (int bits : this.channelBits) {
         if (bits <= 0) {
            throw new app.convert.ArgumentException("A channel of the pixel format has no bits.");
         }
      }
   }

   public static ColorModel2 rgbOf(int bits) {
      // For 8 bits the shared "RGB24Bpp" model is returned; any other depth gets a new "RGB"
      // model, so 16 gives channels 16,16,16 and 48 bits per pixel. The other *Of factories follow
      // the same rule.
      return bits == 8?RGB24_ALT:new ColorModel2(new int[]{bits, bits, bits}, 2, "RGB");
   }

   public static ColorModel2 rgbaOf(int bits) {
      return bits == 8?RGBA32:new ColorModel2(new int[]{bits, bits, bits, bits}, 2, "RGBA");
   }

   public static ColorModel2 ycbcrOf(int bits) {
      return bits == 8?YCBCR:new ColorModel2(new int[]{bits, bits, bits}, 3, "YCbCr");
   }

   public static ColorModel2 cmykOf(int bits) {
      return bits == 8?CMYK:new ColorModel2(new int[]{bits, bits, bits, bits}, 4, "CMYK");
   }

   public static ColorModel2 ycckOf(int bits) {
      return bits == 8?YCCK:new ColorModel2(new int[]{bits, bits, bits, bits}, 5, "YCCK");
   }

   public static boolean differs(ColorModel2 first, ColorModel2 second) {
      return !sameModel(first, second);
   }

   public static ColorModel2 rgb32Bpp() {
      return RGB32;
   }

   public static ColorModel2 cmykDefault() {
      return CMYK;
   }

   /**
    * Built new on each call with five 8-bit channels, 40 bits per pixel. It carries the name CMYK
    * but a different description, so it does not equal cmykDefault().
    */
   public static ColorModel2 cmyk5() {
      return new ColorModel2(new int[]{8, 8, 8, 8, 8}, 4, "CMYK");
   }

   public static ColorModel2 rgb24Bpp() {
      return RGB24;
   }

   public static ColorModel2 rgb16Bpp555() {
      return RGB16_555;
   }

   public static ColorModel2 rgb16Bpp565() {
      return RGB16_565;
   }

   public static ColorModel2 indexed8() {
      return INDEXED8;
   }

   public static ColorModel2 indexed4() {
      return INDEXED4;
   }

   public static ColorModel2 indexed2() {
      return INDEXED2;
   }

   public static ColorModel2 indexed1() {
      return INDEXED1;
   }

   public static ColorModel2 ycbcr() {
      return YCBCR;
   }

   public static ColorModel2 grayscale() {
      return GRAYSCALE;
   }

   public static ColorModel2 ycck() {
      return YCCK;
   }

   public static ColorModel2 rgba32Bpp() {
      return RGBA32;
   }

   public static ColorModel2 rgb24Alt() {
      return RGB24_ALT;
   }

   /**
    * No check on the array here; validate rejects an empty array and channels with zero or
    * negative bits.
    */
   public static ColorModel2 of(int[] channelBits, int colorType, String name) {
      return new ColorModel2(channelBits, colorType, name);
   }

   public static boolean sameModel(ColorModel2 first, ColorModel2 second) {
      // When ArrayUtil.isNull reports neither as null, the descriptions are compared; otherwise
      // the result is true only when it reports both as null.
      return !ArrayUtil.isNull(first, null) && !ArrayUtil.isNull(second, null)?StringUtils2.equalsNullSafe(first.description, second.description):ArrayUtil.isNull(first, null) && ArrayUtil.isNull(second, null);
   }

   public static ColorModel2 grayscaleAlpha() {
      return GRAYSCALE_ALPHA;
   }

   public static ColorModel2 grayscaleOf(int bits) {
      return bits == 8?GRAYSCALE:new ColorModel2(new int[]{bits}, 0, "Grayscale");
   }

   public static ColorModel2 grayscaleAlphaOf(int bits) {
      return bits == 8?GRAYSCALE_ALPHA:new ColorModel2(new int[]{bits, bits}, 0, "GrayscaleAlpha");
   }

   public final int getBitsPerPixel() {
      return this.bitsPerPixel;
   }

   public final String getName() {
      return this.name;
   }

   public final int getColorType() {
      return this.colorType;
   }

   @Override
   public final boolean equals(Object other) {
      // A null or non-ColorModel2 argument gives false; otherwise only the description strings are
      // compared.
      return other == null?false:(other instanceof ColorModel2?StringUtils2.equalsNullSafe(((ColorModel2)other).description, this.description):false);
   }

   @Override
   public final int hashCode() {
      // Matches equals, since both use only the description.
      return this.description.hashCode();
   }

   @Override
   public final String toString() {
      return this.description;
   }

   public final int getChannelCount() {
      return this.channelBits.length;
   }

   public final int[] getChannelBits() {
      // A copy, so callers cannot change the channel bits behind the cached totals.
      return this.channelBits.clone();
   }

   static {
      // Each shared instance is built once here. RGB32 and RGBA32 have the same bits but different
      // names, so they are not equal.
      RGB32 = new ColorModel2(new int[]{8, 8, 8, 8}, 1, "Rgb32Bpp");
      CMYK = new ColorModel2(new int[]{8, 8, 8, 8}, 4, "CMYK");
      RGB24 = new ColorModel2(new int[]{8, 8, 8}, 1, "Rgb24Bpp");
      // The bits sum to 16 per pixel, the same total as RGB16_565 with its 5,6,5.
      RGB16_555 = new ColorModel2(new int[]{5, 5, 5, 1}, 1, "Rgb16Bpp555");
      RGB16_565 = new ColorModel2(new int[]{5, 6, 5}, 1, "Rgb16Bpp565");
      INDEXED8 = new ColorModel2(new int[]{8}, 1, "RgbIndexed8Bpp");
      INDEXED4 = new ColorModel2(new int[]{4}, 1, "RgbIndexed4Bpp");
      INDEXED2 = new ColorModel2(new int[]{2}, 1, "RgbIndexed2Bpp");
      INDEXED1 = new ColorModel2(new int[]{1}, 1, "RgbIndexed1Bpp");
      YCBCR = new ColorModel2(new int[]{8, 8, 8}, 3, "YCbCr");
      GRAYSCALE = new ColorModel2(new int[]{8}, 0, "Grayscale");
      YCCK = new ColorModel2(new int[]{8, 8, 8, 8}, 5, "YCCK");
      RGBA32 = new ColorModel2(new int[]{8, 8, 8, 8}, 2, "RGBA32Bpp");
      RGB24_ALT = new ColorModel2(new int[]{8, 8, 8}, 2, "RGB24Bpp");
      GRAYSCALE_ALPHA = new ColorModel2(new int[]{8, 8}, 0, "GrayscaleAlpha16Bpp");
   }

   /**
    * Returns the same value as getChannelCount.
    */
   public final int getComponentCount() {
      return getChannelCount();
   }
}
