/*
 * Opcode 34 holds one 4-byte integer and, when executed, passes it to canvas.restoreState before
 * the base execute; reading and writing round-trip the value unchanged.
 */
package app.canvas;

import app.error.DecodeException;

final class IntValueOp extends DrawOp {
   private int value;

   @Override
   public final int opcode() {
      return 34;
   }

   @Override
   public final void execute(VectorCanvas canvas, EmfMetafile metafile, int index) throws DecodeException {
      // The stored value is passed as is; StrokePathOp makes the same call with -1.
      canvas.restoreState(this.value);
      super.execute(canvas, metafile, index);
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
