/*
 * Record with opcode 38 that builds a PenBuilder from two origin values and a colour and stores it
 * under a handle with setObject. Its 20-byte body holds the handle, originX, originY, a skipped
 * 4-byte slot and the colour.
 */
package app.canvas;

import app.error.DecodeException;
import java.awt.Color;

final class BrushRecord extends AbstractDataRecord {
   private int handle;
   int originX;
   private int originY;
   private Color color;

   @Override
   public final int opcode() {
      return 38;
   }

   @Override
   public final void execute(VectorCanvas canvas, EmfMetafile metafile, int index) throws DecodeException {
      PenBuilder pen = new PenBuilder(this.originX, this.originY, this.color);
      canvas.setObject(this.handle, pen);
      super.execute(canvas, metafile, index);
   }

   @Override
   public final void readData(byte[] bytes, int offset, int length) throws DecodeException {
      this.handle = EmfParser.readInt(bytes, offset);
      offset += 4;
      this.originX = EmfParser.readInt(bytes, offset);
      offset += 4;
      this.originY = EmfParser.readInt(bytes, offset);
      // The colour sits at relative byte 16, past the 4-byte slot after originY, which readData
      // skips and writeData fills with zero.
      this.color = EmfParser.readColor(bytes, offset + 8);
   }

   @Override
   protected final int dataSize() {
      return 20;
   }

   @Override
   public final int writeData(byte[] bytes, int offset) {
      EmfParser.writeInt(bytes, offset, this.handle);
      offset += 4;
      EmfParser.writeInt(bytes, offset, this.originX);
      offset += 4;
      EmfParser.writeInt(bytes, offset, this.originY);
      offset += 4;
      EmfParser.writeInt(bytes, offset, 0);
      offset += 4;
      EmfParser.writeColor(bytes, offset, this.color);
      offset += 4;
      return offset;
   }

   @Override
   public final void applyTable(int[] table) {
      // Only the handle indexes the object table, so the origins and colour are left alone.
      this.handle = lookup(table, this.handle);
   }
}
