/*
 * Appends bytes one at a time into a fixed-size array; writing past the size given to the
 * constructor throws.
 */
package font.table;

final class ByteWriter3 {
   private int position;
   private byte[] buffer;

   public ByteWriter3(int size) {
      this.buffer = new byte[size];
   }

   public final void write(byte value) {
      this.buffer[this.position++] = value;
   }

   public final byte[] getBuffer() {
      return this.buffer;
   }

   public final int getPosition() {
      return this.position;
   }
}
