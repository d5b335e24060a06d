/*
 * Record with function id 1565 carrying a handle and a rectangle. apply passes the handle to
 * drawImage, with the rectangle as both source and target, before the base apply. The 12-byte body
 * is the handle followed by four shorts in the order height, width, y, x; parseBody and writeData
 * both use that reversed order.
 */
package app.canvas;

import app.error.DecodeException;
import java.awt.Rectangle;
import xmp.error.XmpBaseException;

final class SetWindowRecord extends Record {
   private Rectangle bounds;
   private int handle;

   @Override
   public final void apply(VectorCanvas canvas, WmfImage image, int index) throws DecodeException {
      canvas.drawImage(this.handle, null, this.bounds, this.bounds);
      super.apply(canvas, image, index);
   }

   @Override
   public final void parseBody(byte[] bytes, int offset, int length) throws DecodeException {
      this.handle = EmfParser.readInt(bytes, offset);
      offset += 4;
      // The shorts are taken from the end backwards, so the last one becomes x and the first
      // becomes height.
      this.bounds = new Rectangle(EmfParser.readShort(bytes, offset + 6), EmfParser.readShort(bytes, offset + 4), EmfParser.readShort(bytes, offset + 2), EmfParser.readShort(bytes, offset));
   }

   @Override
   protected final Object clone() {
      SetWindowRecord copy;
      try {
         copy = (SetWindowRecord)this.getClass().newInstance();
      } catch (Exception e) {
         throw new XmpBaseException(e.getMessage());
      }

      // Rectangle is cloned so the copy and this record do not share mutable bounds; bounds must
      // already be set, as parseBody does.
      copy.bounds = (Rectangle)this.bounds.clone();
      copy.handle = this.handle;
      return copy;
   }

   @Override
   protected final int getDataLength() {
      return 12;
   }

   @Override
   public final short getFunctionId() {
      return 1565;
   }

   @Override
   public final int writeData(byte[] bytes, int offset) {
      EmfParser.writeInt(bytes, offset, this.handle);
      offset += 4;
      // Casting to short keeps only the low 16 bits, so values outside the short range do not
      // round-trip.
      EmfParser.writeShort(bytes, offset, (short)this.bounds.height);
      offset += 2;
      EmfParser.writeShort(bytes, offset, (short)this.bounds.width);
      offset += 2;
      EmfParser.writeShort(bytes, offset, (short)this.bounds.y);
      offset += 2;
      EmfParser.writeShort(bytes, offset, (short)this.bounds.x);
      offset += 2;
      return offset;
   }
}
