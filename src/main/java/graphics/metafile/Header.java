/*
 * Reads an 18-byte fixed header and keeps only its fifth field, which getSize converts with type
 * code 8. The other reads only advance the stream.
 */
package graphics.metafile;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.BinaryReader;

final class Header {
   private int value;

   final int getSize() {
      return ValueConverter.toIntByType(this.value, 8);
   }

   final void readFrom(BinaryReader in) {
      in.readUInt16();
      in.readUInt16();
      in.readUInt16();
      in.readUInt32();
      this.value = in.readUInt16();
      in.readUInt32();
      in.readUInt16();
   }
}
