/*
 * Packs 32-bit ARGB ints into 16-bit 1555, 555 and 565 layouts by keeping each channel's top bits,
 * and unpacks them again by bit replication. It also maps a numeric pixel-format code to the bit
 * masks of its channels. All methods are static and hold no state.
 */
package app.graphics.units;

public class ColorConverter {
   public static int toArgb1555(int argb) {
      // Keeps only the top bit of alpha and the top five bits of each colour, so 0xFFFF0000 gives
      // 0x8000 | 0x7C00 = 0xFC00; the masks also clear sign bits that >> copies in from a negative
      // int.
      int a = argb >> 16 & 32768;
      int r = argb >> 9 & 31744;
      int g = argb >> 6 & 992;
      int b = argb >> 3 & 31;
      return a | r | g | b;
   }

   public static int argb1555ToArgb(int pixel) {
      int r = pixel >> 10 & 31;
      int g = pixel >> 5 & 31;
      int b = pixel & 31;
      // Alpha becomes 255 when bit 15 is set, else 0; each 5-bit channel copies its top bits into
      // its low bits, so 31 becomes 248 | 7 = 255 and 0 stays 0.
      return ((pixel >> 15 & 1) == 1 ? 255 : 0) << 24
         | (r >> 2 | r << 3) << 16
         | (g >> 2 | g << 3) << 8
         | (b >> 2 | b << 3);
   }

   public static int toRgb555(int argb) {
      int r = argb >> 9 & 31744;
      int g = argb >> 6 & 992;
      int b = argb >> 3 & 31;
      return r | g | b;
   }

   public static int rgb555ToArgb(int pixel) {
      int r = pixel >> 10 & 31;
      int g = pixel >> 5 & 31;
      int b = pixel & 31;
      return 255 << 24
         | (r >> 2 | r << 3) << 16
         | (g >> 2 | g << 3) << 8
         | (b >> 2 | b << 3);
   }

   public static int toRgb565(int argb) {
      int r = argb >> 8 & 63488;
      int g = argb >> 5 & 2016;
      int b = argb >> 3 & 31;
      return r | g | b;
   }

   public static int rgb565ToArgb(int pixel) {
      int r = pixel >> 11 & 31;
      int g = pixel >> 5 & 63;
      int b = pixel & 31;
      // Green has six bits here, so it shifts left by two and fills from its top two bits: 63
      // gives 252 | 3 = 255.
      return 255 << 24
         | (r >> 2 | r << 3) << 16
         | (g >> 4 | g << 2) << 8
         | (b >> 2 | b << 3);
   }

   /**
    * Each call builds a new array, so callers may change it; unlisted codes fall to the default
    * four masks, which three listed codes also return.
    */
   public static int[] getChannelMasks(int rawFormat) {
      int[] masks;
      switch (rawFormat) {
         case 196865:
            masks = new int[]{1};
            break;
         case 197634:
            masks = new int[]{15};
            break;
         case 198659:
            masks = new int[]{255};
            break;
         case 135174:
            masks = new int[]{63488, 2016, 31};
            break;
         case 137224:
            masks = new int[]{16711680, 65280, 255};
            break;
         case 139273:
            masks = new int[]{16711680, 65280, 255, -16777216};
            break;
         case 925707:
            masks = new int[]{16711680, 65280, 255, -16777216};
            break;
         case 2498570:
            masks = new int[]{16711680, 65280, 255, -16777216};
            break;
         case 135173:
            masks = new int[]{31744, 992, 31};
            break;
         case 397319:
            masks = new int[]{31744, 992, 31, 32768};
            break;
         case 1052676:
            masks = new int[]{65535};
            break;
         default:
            masks = new int[]{16711680, 65280, 255, -16777216};
      }

      return masks;
   }
}
