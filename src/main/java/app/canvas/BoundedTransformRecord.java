/*
 * Record with opcode 71 holding a rectangle, an object index and a RectRegion. execute selects
 * that object and fills the region between saveState and restoreState(-1), then runs the base
 * execute. readData, dataSize and writeData share one byte layout: a 16-byte rectangle, the
 * region's size, the object index, then the region's own bytes.
 */
package app.canvas;

import app.error.DecodeException;
import java.awt.Rectangle;

final class BoundedTransformRecord extends DrawOp {
   private Rectangle bounds;
   private int count;
   private RectRegion transform;

   public BoundedTransformRecord() {
   }

   @Override
   public final int opcode() {
      return 71;
   }

   @Override
   public final void execute(VectorCanvas canvas, EmfMetafile metafile, int index) throws DecodeException {
      canvas.saveState();
      canvas.selectObject(this.count);
      canvas.fillPathShape(this.transform);
      canvas.restoreState(-1);
      super.execute(canvas, metafile, index);
   }

   @Override
   public final void readData(byte[] bytes, int offset, int length) throws DecodeException {
      this.bounds = EmfParser.readRectangle(bytes, offset);
      // Skips the 16-byte rectangle and the 4-byte region size field, since writeData recomputes
      // the size from the region.
      int pos = offset + 16 + 4;
      this.count = EmfParser.readInt(bytes, pos);
      pos += 4;
      this.transform = new RectRegion();
      this.transform.readFrom(bytes, pos);
   }

   @Override
   protected final int dataSize() {
      // 24 covers the 16-byte rectangle, the region size field and the object index.
      return this.transform.getDataSize() + 24;
   }

   @Override
   public final int writeData(byte[] bytes, int offset) {
      EmfParser.writeRectangle(bytes, offset, this.bounds);
      int pos = offset + 16;
      EmfParser.writeInt(bytes, pos, this.transform.getDataSize());
      pos += 4;
      EmfParser.writeInt(bytes, pos, this.count);
      pos += 4;
      return this.transform.writeTo(bytes, pos);
   }

   @Override
   public final void applyTable(int[] table) {
      // Only the object index refers to a table entry, so it is the only field remapped.
      this.count = lookup(table, this.count);
   }
}
