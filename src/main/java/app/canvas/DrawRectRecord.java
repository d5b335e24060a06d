/*
 * Same layout as the bounds record plus a 16-bit flags field. parseBody reads the id, the flags,
 * two rectangles and a bitmap that takes the rest; apply draws the bitmap with the second
 * rectangle passed before the first; writeData emits the fields in read order. clone duplicates
 * the rectangles and scalars but shares one BmpImage between the original and the copy.
 */
package app.canvas;

import static app.canvas.EmfParser.readInt;
import static app.canvas.EmfParser.readShort;
import static app.canvas.EmfParser.writeInt;
import static app.canvas.EmfParser.writeShort;

import xmp.error.XmpBaseException;
import app.error.DecodeException;
import java.awt.Rectangle;
import java.io.IOException;

final class DrawRectRecord
  extends Record {
  private int id;
  private short flags;
  private Rectangle rect1;
  private Rectangle rect2;
  private BmpImage child;

  public DrawRectRecord() {}

  @Override
  public final void apply(final VectorCanvas context, final WmfImage carrier, final int index) throws DecodeException {
    context.drawImage(id, child.image, rect2, rect1);
    super.apply(context, carrier, index);
  }

  @Override
  public final void parseBody(final byte[] data, int offset, final int limit) throws DecodeException, IOException {
    id = readInt(data, offset);
    offset += 4;
    flags = readShort(data, offset);
    offset += 2;
    // On disk a rectangle is height, width, y, x, so offset+6 holds x and offset holds height.
    rect1 = new Rectangle(readShort(data, offset+6), readShort(data, offset+4), readShort(data, offset+2), readShort(data, offset));
    offset += 8;
    rect2 = new Rectangle(readShort(data, offset+6), readShort(data, offset+4), readShort(data, offset+2), readShort(data, offset));
    offset += 8;
    child = new BmpImage();
    // The bitmap's length is whatever remains before limit.
    child.loadFromBytes(data, offset, limit - offset, false);
  }

  @Override
  protected final Object clone() {
    final DrawRectRecord clone;
    try {
      clone = (DrawRectRecord) this.getClass().newInstance();
    } catch (final Exception ex) {
      throw new XmpBaseException(ex.getMessage());
    }
    clone.rect2 = (Rectangle) rect2.clone();
    clone.rect1 = (Rectangle) rect1.clone();
    clone.child = child;
    clone.id = id;
    clone.flags = flags;
    return clone;
  }

  @Override
  protected final int getDataLength() {
    // 22 = 4 for the id + 2 for the flags + 8 + 8 for the rectangles, before the bitmap bytes.
    return 22 + child.getDataSize();
  }

  @Override
  public final short getFunctionId() {
    return 3907;
  }

  @Override
  public final int writeData(final byte[] data, int offset) {
    writeInt(data, offset, id);
    offset += 4;
    writeShort(data, offset, flags);
    offset += 2;
    // Mirrors the read order height, width, y, x; each int is narrowed to short, so a value such
    // as 40000 is written as -25536.
    writeShort(data, offset, (short) rect1.height);
    offset += 2;
    writeShort(data, offset, (short) rect1.width);
    offset += 2;
    writeShort(data, offset, (short) rect1.y);
    offset += 2;
    writeShort(data, offset, (short) rect1.x);
    offset += 2;
    writeShort(data, offset, (short) rect2.height);
    offset += 2;
    writeShort(data, offset, (short) rect2.width);
    offset += 2;
    writeShort(data, offset, (short) rect2.y);
    offset += 2;
    writeShort(data, offset, (short) rect2.x);
    offset += 2;
    // Returns the offset just past the bitmap as the caller's next write position.
    return child.writeBytes(data, offset);
  }
}
