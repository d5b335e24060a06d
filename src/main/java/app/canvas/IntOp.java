/*
 * Carries a single 4-byte integer under opcode 16, read and written unchanged; it has no execute
 * override, so running it does nothing on the canvas.
 */
package app.canvas;

import app.error.DecodeException;

final class IntOp extends DrawOp {
   private int value;

   @Override
   public final int opcode() {
      return 16;
   }

   @Override
   public final void readData(byte[] data, int offset, int length) throws DecodeException {
      this.value = EmfParser.readInt(data, offset);
   }

   @Override
   protected final int dataSize() {
      return 4;
   }

   @Override
   public final int writeData(byte[] data, int offset) {
      EmfParser.writeInt(data, offset, this.value);
      return offset + 4;
   }
}
