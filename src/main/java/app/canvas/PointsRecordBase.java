/*
 * Base for records holding a bounding rectangle and a point list. The layout is a 16-byte
 * rectangle, a point count and 8 bytes per point; subclasses supply the opcode and the drawing.
 */
package app.canvas;

import app.error.DecodeException;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;

abstract class PointsRecordBase extends DrawOp {
   Rectangle bounds;
   Point[] points;

   @Override
   public final void readData(byte[] bytes, int offset, int length) throws DecodeException, IOException {
      this.bounds = EmfParser.readRectangle(bytes, offset);
      int pos = offset + 16;
      int count = EmfParser.readInt(bytes, pos);
      pos += 4;
      // The shift is done in long so a large count cannot wrap. The points must fit in the body
      // after its 20 fixed bytes, e.g. a length of 36 allows at most 2.
      if (count < 0 || (long) count << 3 > length - 20) {
         throw new IOException("Error reading points");
      } else {
         this.points = new Point[count];

         for(int index = 0; index < count; pos += 8) {
            this.points[index] = EmfParser.readPointInt(bytes, pos);
            ++index;
         }

      }
   }

   @Override
   protected final int dataSize() {
      Point[] points = this.points;
      int count;
      if (points != null) {
         count = points.length;
      } else {
         count = 0;
      }

      // 20 fixed bytes plus 8 per point; a null array counts as empty, and writeData then writes a
      // zero count.
      return (count << 3) + 20;
   }

   @Override
   public final int writeData(byte[] bytes, int offset) {
      Point[] points = this.points;
      int count;
      if (points != null) {
         count = points.length;
      } else {
         count = 0;
      }

      EmfParser.writeRectangle(bytes, offset, this.bounds);
      int pos = offset + 16;
      EmfParser.writeInt(bytes, pos, count);
      pos += 4;
      int index = 0;

      while(true) {
         if (index >= count) {
            return pos;
         }

         EmfParser.writePoint(bytes, pos, this.points[index]);
         ++index;
         pos += 8;
      }
   }
}
