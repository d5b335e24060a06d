/*
 * Base for operations that have an opcode and a payload sized by dataSize, read and written at a
 * caller-given offset; execute and applyTable do nothing unless overridden.
 */
package app.canvas;

import app.error.DecodeException;
import java.io.IOException;

public abstract class DrawOp {
   public abstract int opcode();

   public final int totalSize() {
      // Adds a fixed 8 bytes to the payload size, so a 4-byte payload gives 12.
      return this.dataSize() + 8;
   }

   protected abstract int dataSize();

   public abstract void readData(byte[] data, int offset, int length) throws DecodeException, IOException;

   public abstract int writeData(byte[] data, int offset);

   void execute(VectorCanvas canvas, EmfMetafile metafile, int index) throws DecodeException {
   }

   public void applyTable(int[] table) {
   }

   static int lookup(int[] table, int index) {
      // Out-of-range or negative indexes pass through unchanged: with table {7, 9}, index 1 gives
      // 9 and index 5 gives 5.
      return index >= 0 && index < table.length ? table[index] : index;
   }
}
