/*
 * Checks a header byte array and reads two offsets from it: the array must be non-null with at
 * least 10 bytes, byte 0 must be 3, and the offsets must satisfy second <= third <= array length,
 * otherwise it throws.
 */
package font.table;

import app.convert.ProxySelector2;
import app.convert.InvalidOperationException;

final class TableHeader {
   public byte version;
   public int secondOffset;
   public int thirdOffset;

   public TableHeader(byte[] data) {
      ProxySelector2.require(data != null, "Data cannot be null");
      ProxySelector2.require(data.length >= 10, "Lenght of data array must be at least 10");
      this.version = data[0];
      if(this.version != 3) {
         throw new InvalidOperationException("Version number must be 3. Maybe data is corrupted");
      } else {
         // Each offset is a big-endian 24-bit value, so bytes 00 01 00 at positions 4 to 6 give
         // 256; bytes 1 to 3 are not read.
         this.secondOffset = (data[4] & 255) << 16 | (data[5] & 255) << 8 | data[6] & 255;
         this.thirdOffset = (data[7] & 255) << 16 | (data[8] & 255) << 8 | data[9] & 255;
         if(this.secondOffset > this.thirdOffset) {
            throw new InvalidOperationException("Offset of second block is more than offset of third block. Maybe data is corrupted");
         } else if(this.thirdOffset > data.length) {
            throw new InvalidOperationException("Offset of third block is more total file length. Maybe data is corrupted");
         }
      }
   }
}
