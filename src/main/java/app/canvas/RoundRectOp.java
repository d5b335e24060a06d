/*
 * Opcode 44 holds a 16-byte rectangle followed by an 8-byte corner size, read and written in that
 * order. execute builds a rounded rectangle from them, fills it, then appends it to the current
 * path.
 */
package app.canvas;

import app.error.DecodeException;
import java.awt.Rectangle;
import java.awt.geom.RoundRectangle2D;
import metadata.reader.ReservedMarker;

final class RoundRectOp extends DrawOp {
   private Rectangle bounds;
   private ReservedMarker corner;

   @Override
   public final int opcode() {
      return 44;
   }

   @Override
   public final void execute(VectorCanvas canvas, EmfMetafile metafile, int index) throws DecodeException {
      // Corner width and height become the arc width and height, so a corner of 10 by 6 gives an
      // arc ellipse 10 wide and 6 high.
      RoundRectangle2D.Float shape = new RoundRectangle2D.Float((float)this.bounds.x, (float)this.bounds.y, (float)this.bounds.width, (float)this.bounds.height, (float)this.corner.width, (float)this.corner.height);
      canvas.fillPathShape(shape);
      canvas.appendPath(shape);
      super.execute(canvas, metafile, index);
   }

   @Override
   public final void readData(byte[] data, int offset, int length) throws DecodeException {
      this.bounds = EmfParser.readRectangle(data, offset);
      offset += 16;
      this.corner = EmfParser.readSize(data, offset);
   }

   @Override
   protected final int dataSize() {
      // A 24-byte payload, so totalSize is 32.
      return 16 + 8;
   }

   @Override
   public final int writeData(byte[] data, int offset) {
      EmfParser.writeRectangle(data, offset, this.bounds);
      offset += 16;
      EmfParser.writeSize(data, offset, this.corner);
      offset += 8;
      return offset;
   }
}
