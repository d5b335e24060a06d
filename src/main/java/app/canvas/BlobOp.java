/*
 * Reads and writes a record body made of a signed 16-bit tag, an unsigned 16-bit byte count and
 * that many raw bytes, in the same field order both ways. A parsed record therefore writes back as
 * it was read, plus one pad byte when the total is odd.
 */
package app.canvas;

import app.error.DecodeException;

final class BlobOp extends Record {
   short tag;
   byte[] data;

   @Override
   public final short getFunctionId() {
      return 1574;
   }

   @Override
   public final void parseBody(byte[] source, int offset, int length) throws DecodeException {
      this.tag = EmfParser.readShort(source, offset);
      offset += 2;
      int count = EmfParser.readUnsignedShort(source, offset);
      offset += 2;
      this.data = new byte[count];

      for(int index = 0; index < this.data.length; ++index) {
         this.data[index] = source[offset];
         ++offset;
      }

   }

   @Override
   protected final Object clone() {
      BlobOp copy = new BlobOp();
      copy.tag = this.tag;
      // The clone shares this byte array with the original, so changing its bytes affects both.
      copy.data = this.data;
      return copy;
   }

   @Override
   protected final int getDataLength() {
      int length = this.data.length + 2 + 2;
      // Rounds up to an even size: 3 data bytes give 7, stored as 8.
      return length + (length & 1);
   }

   @Override
   public final int writeData(byte[] target, int offset) {
      EmfParser.writeShort(target, offset, this.tag);
      offset += 2;
      EmfParser.writeShort(target, offset, (short)this.data.length);
      offset += 2;
      System.arraycopy(this.data, 0, target, offset, this.data.length);
      offset += this.data.length;
      // Adds the pad byte when the end offset is odd, matching getDataLength.
      offset += offset & 1;
      return offset;
   }
}
