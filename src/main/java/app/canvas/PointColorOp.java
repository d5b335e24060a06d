/*
 * Opcode 53 stores a point, a color and an extra integer in 16 payload bytes (8 + 4 + 4), read and
 * written in that order. It defines no execute, so running it changes nothing on the canvas.
 */
package app.canvas;

import app.error.DecodeException;
import java.awt.Color;
import java.awt.Point;

final class PointColorOp extends DrawOp {
   private Point position;
   private Color color;
   private int argb;

   @Override
   public final int opcode() {
      return 53;
   }

   @Override
   public final void readData(byte[] data, int offset, int length) throws DecodeException {
      this.position = EmfParser.readPointInt(data, offset);
      offset += 8;
      // Offsets follow the fixed layout: the point at 0, the color at 8 and the integer at 12.
      this.color = EmfParser.readColor(data, offset);
      offset += 4;
      this.argb = EmfParser.readInt(data, offset);
   }

   @Override
   protected final int dataSize() {
      return 8 + 4 + 4;
   }

   @Override
   public final int writeData(byte[] data, int offset) {
      EmfParser.writePoint(data, offset, this.position);
      offset += 8;
      EmfParser.writeColor(data, offset, this.color);
      offset += 4;
      EmfParser.writeInt(data, offset, this.argb);
      offset += 4;
      return offset;
   }
}
