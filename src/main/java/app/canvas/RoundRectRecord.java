/*
 * WMF record 1564 reads two corner sizes ahead of the rectangle that the base class handles. It
 * then draws a rounded rectangle, filled with the brush and then outlined or added to an open
 * path.
 */
package app.canvas;

import app.error.DecodeException;
import java.awt.geom.RoundRectangle2D;
import java.io.IOException;

/**
 * META_ROUNDRECT: corner height and width, then the rectangle (bottom, right, top, left).
 */
final class RoundRectRecord extends BoundsRecord2 {
   private short cornerWidth;
   private short cornerHeight;

   public RoundRectRecord() {
   }

   @Override
   public final void parseBody(byte[] data, int offset, int length) throws DecodeException, IOException {
      cornerHeight = EmfParser.readShort(data, offset);
      cornerWidth = EmfParser.readShort(data, offset + 2);
      // The rectangle starts four bytes in, so the base class sees only its own part of the body.
      super.parseBody(data, offset + 4, length - 4);
   }

   @Override
   protected final Object clone() {
      RoundRectRecord copy = (RoundRectRecord) super.clone();
      copy.cornerWidth = cornerWidth;
      copy.cornerHeight = cornerHeight;
      return copy;
   }

   @Override
   protected final int getDataLength() {
      // Four bytes of corner sizes plus the eight-byte rectangle.
      return 12;
   }

   @Override
   public final int writeData(byte[] data, int offset) {
      EmfParser.writeShort(data, offset, cornerHeight);
      EmfParser.writeShort(data, offset + 2, cornerWidth);
      return super.writeData(data, offset + 4);
   }

   @Override
   public final void apply(VectorCanvas canvas, WmfImage image, int index) throws DecodeException {
      // The corner values go in as the arc width and height, which are the full extent of each
      // rounded corner.
      RoundRectangle2D shape = new RoundRectangle2D.Float(bounds.x, bounds.y, bounds.width, bounds.height, cornerWidth, cornerHeight);
      // The fill comes first so the outline lands on top; inside a path bracket the fill does
      // nothing and the shape joins the path.
      canvas.fillPathShape(shape);
      canvas.appendPath(shape);
      super.apply(canvas, image, index);
   }

   @Override
   public final short getFunctionId() {
      return 1564;
   }
}
