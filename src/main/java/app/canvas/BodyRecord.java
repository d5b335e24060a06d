/*
 * Reads a bounding rectangle, a byte count and a rectangle region, and writes them back in the
 * same layout. readData skips the four-byte count, and writeData recomputes it from the region's
 * own size.
 */
package app.canvas;

import java.awt.Rectangle;
import java.io.IOException;
import app.error.DecodeException;

@SuppressWarnings("javadoc")
abstract class BodyRecord extends DrawOp
{
  private Rectangle bounds;
  RectRegion body;

  @Override
  public void readData (byte[] data, int skip, int dataSize) throws DecodeException, IOException
  {
    this.bounds = EmfParser.readRectangle (data, skip);
    skip += 16;
    this.body = new RectRegion();
    this.body.readFrom (data, skip + 4);
  }

  @Override
  protected int dataSize ()
  {
    // The 20 bytes are the 16-byte rectangle plus the 4-byte count, with the region's size added.
    return 4 * 5 + this.body.getDataSize();
  }

  @Override
  public int writeData (byte[] data, int offset)
  {
    EmfParser.writeRectangle (data, offset, this.bounds);
    offset += 16;
    EmfParser.writeInt (data, offset, this.body.getDataSize());
    offset += 4;

    return this.body.writeTo (data, offset);
  }
}
