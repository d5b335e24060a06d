/*
 * Record holding an object id, two rectangles and a packed bitmap. parseBody fills the fields from
 * bytes, apply hands the bitmap and both rectangles to the canvas, and getDataLength and writeData
 * serialise them again. clone copies the rectangles but keeps the same BmpImage instance, so the
 * original and the copy share one bitmap.
 */
package app.canvas;

import static app.canvas.EmfParser.readInt;
import static app.canvas.EmfParser.readShort;
import static app.canvas.EmfParser.writeInt;
import static app.canvas.EmfParser.writePointYX;
import static app.canvas.EmfParser.writeSizeShort;

import xmp.error.XmpBaseException;
import app.error.DecodeException;
import java.awt.Rectangle;

final class DrawBoundsRecord
  extends Record {
  private int id;
  private Rectangle size1;
  private Rectangle size2;
  private BmpImage child;

  @Override
  public final void apply(final VectorCanvas context, final WmfImage carrier, final int index) throws DecodeException {
    // The rectangle read second is passed ahead of the one read first.
    context.drawImage(id, child.image, size2, size1);
    super.apply(context, carrier, index);
  }

  @Override
  public final void parseBody(final byte[] data, int offset, final int limit) throws DecodeException {
    id = readInt(data, offset);
    offset += 4;
    // Each rectangle is stored as four shorts in the order height, width, y, x, so the reads run
    // backwards from offset+6 (x) down to offset (height).
    size1 = new Rectangle(readShort(data, offset+6), readShort(data, offset+4), readShort(data, offset+2), readShort(data, offset));
    offset += 8;
    size2 = new Rectangle(readShort(data, offset+6), readShort(data, offset+4), readShort(data, offset+2), readShort(data, offset));
    offset += 8;
    child = new BmpImage();
    // The bitmap takes every remaining byte; loadPackedHeader receives the absolute end position
    // limit, not a length.
    child.loadPackedHeader(data, offset, limit);
  }

  @Override
  protected final Object clone() {
    final DrawBoundsRecord clone;
    try {
      // Instantiates through the runtime class's no-argument constructor; any failure is rethrown
      // as XmpBaseException carrying only the original message.
      clone = (DrawBoundsRecord) this.getClass().newInstance();
    } catch (final Exception ex) {
      throw new XmpBaseException(ex.getMessage());
    }
    clone.size2 = (Rectangle) size2.clone();
    clone.size1 = (Rectangle) size1.clone();
    clone.child = child;
    clone.id = id;
    return clone;
  }

  @Override
  protected final int getDataLength() {
    // The 20 fixed bytes are 4 for the id plus 8 for each rectangle, followed by the bitmap's
    // estimated size.
    return 20 + child.estimateBytes();
  }

  @Override
  public final short getFunctionId() {
    return 2851;
  }

  @Override
  public final int writeData(final byte[] data, int offset) {
    // Writes 4 + 8 + 8 bytes, each rectangle as its size followed by its location in y-x order,
    // and returns the offset at which the bitmap writer stops.
    writeInt(data, offset, id);
    offset += 4;
    writeSizeShort(data, offset, size1.getSize());
    offset += 4;
    writePointYX(data, offset, size1.getLocation());
    offset += 4;
    writeSizeShort(data, offset, size2.getSize());
    offset += 4;
    writePointYX(data, offset, size2.getLocation());
    offset += 4;
    return child.writeCompact(data, offset);
  }
}
