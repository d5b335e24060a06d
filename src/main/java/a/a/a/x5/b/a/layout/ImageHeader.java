/*
 * Holds an immutable triple of color mode, compression and bit count, with value equality and a
 * readable description.
 */
package a.a.a.x5.b.a.layout;

import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;

public class ImageHeader {
   private final short colorMode;
   private final short compression;
   private final int bitCount;

   public ImageHeader(short colorMode, short compression, int bitCount) {
      this.colorMode = colorMode;
      this.compression = compression;
      this.bitCount = bitCount;
   }

   @Override
   public boolean equals(Object other) {
      // A null from coerce makes equals return false.
      ImageHeader header = ValueConverter.coerce(other, ImageHeader.class);
      return header != null && header.colorMode == this.colorMode && header.compression == this.compression && header.bitCount == this.bitCount;
   }

   @Override
   public int hashCode() {
      // Packs the low 2 bits of compression, 4 bits of color mode and the bit count shifted by 6;
      // compression 1, color mode 3 and bit count 8 give 1 | 12 | 512 = 525.
      return this.compression & 3 | (this.colorMode & 15) << 2 | this.bitCount << 6;
   }

   @Override
   public String toString() {
      return StringUtils2.formatMessage("Color mode:{0} Compression method:{1} Bits count:{2}", new Object[]{Short.valueOf(this.colorMode), Short.valueOf(this.compression), Integer.valueOf(this.bitCount)});
   }
}
