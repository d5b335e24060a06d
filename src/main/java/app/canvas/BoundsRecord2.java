/*
 * Base for records whose body is a rectangle stored as four signed 16-bit values in the order
 * bottom, right, top, left. parseBody turns them into x, y, width and height, and writeData emits
 * the same order from the rectangle, so a parse followed by a write reproduces the eight bytes
 * when the values fit in a short.
 */
package app.canvas;

import app.error.DecodeException;
import java.awt.Rectangle;
import java.io.IOException;
import xmp.error.XmpBaseException;

abstract class BoundsRecord2 extends Record {
   Rectangle bounds;

   @Override
   public void parseBody(byte[] data, int offset, int length) throws DecodeException, IOException {
      // Example: bottom 50, right 40, top 10, left 20 yield Rectangle(20, 10, 20, 40).
      short left = EmfParser.readShort(data, offset + 2 + 2 + 2);
      short top = EmfParser.readShort(data, offset + 2 + 2);
      short right = EmfParser.readShort(data, offset + 2);
      short bottom = EmfParser.readShort(data, offset);
      this.bounds = new Rectangle(left, top, right - left, bottom - top);
   }

   @Override
   protected Object clone() {
      BoundsRecord2 copy;
      try {
         // Reflective creation needs an accessible no-argument constructor in the concrete
         // subclass; any failure is rethrown as XmpBaseException with the original message.
         copy = (BoundsRecord2)this.getClass().newInstance();
      } catch (Exception exception) {
         throw new XmpBaseException(exception.getMessage());
      }

      // The rectangle is cloned so the copy and the original can change their bounds
      // independently.
      copy.bounds = (Rectangle)this.bounds.clone();
      return copy;
   }

   @Override
   protected int getDataLength() {
      return 8;
   }

   @Override
   public int writeData(byte[] data, int offset) {
      Rectangle rectangle = this.bounds;
      EmfParser.writeShort(data, offset, (short)(rectangle.y + rectangle.height));
      offset += 2;
      EmfParser.writeShort(data, offset, (short)(rectangle.x + rectangle.width));
      offset += 2;
      EmfParser.writeShort(data, offset, (short)rectangle.y);
      offset += 2;
      EmfParser.writeShort(data, offset, (short)rectangle.x);
      offset += 2;
      return offset;
   }
}
