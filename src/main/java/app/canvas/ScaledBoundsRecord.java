/*
 * Reads bounds, a flags integer, two scale factors and then a string record, and on execute passes
 * the string, flags and scales to drawText. Subclasses decide through usesFlagMode how the string
 * record is read, sized and written. The fixed part is 28 bytes: 16 for bounds, 4 for flags and 8
 * for the two floats.
 */
package app.canvas;

import java.awt.Rectangle;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import app.error.DecodeException;

@SuppressWarnings("javadoc")
abstract class ScaledBoundsRecord extends DrawOp
{
  Rectangle bounds;
  int flags;
  StringRecord extent;
  float scaleX, scaleY;

  @Override
  public void execute (VectorCanvas canvas, EmfMetafile emf, int pos) throws DecodeException
  {
    canvas.drawText (this.extent, this.flags, this.scaleX, this.scaleY);

    super.execute (canvas, emf, pos);
  }

  @Override
  public void readData (byte[] data, int skip, int dataSize) throws DecodeException, IOException
  {
    this.bounds = EmfParser.readRectangle (data, skip);
    skip += 16;
    this.flags = EmfParser.readInt (data, skip);
    skip += 4;

    // The scales are little-endian floats, read through a buffer view over just those 8 bytes.
    ByteBuffer buf = ByteBuffer.wrap (data, skip, 8).order (ByteOrder.LITTLE_ENDIAN);
    this.scaleX = buf.getFloat();
    this.scaleY = buf.getFloat();

    this.extent = new StringRecord();
    // The string data begins right after the two floats.
    this.extent.readData (data, skip + 8, -8, this.usesFlagMode());
  }

  @Override
  protected int dataSize ()
  {
    return 28 + this.extent.getSize (this.usesFlagMode(), 28);
  }

  @Override
  public int writeData (byte[] data, int offset)
  {
    EmfParser.writeRectangle (data, offset, this.bounds);
    offset += 16;
    EmfParser.writeInt (data, offset, this.flags);
    offset += 4;

    // The floats are written little-endian, matching readData.
    ByteBuffer buf = ByteBuffer.wrap (data, offset, 8).order (ByteOrder.LITTLE_ENDIAN);
    buf.putFloat (this.scaleX);
    buf.putFloat (this.scaleY);
    offset += 8;

    return this.extent.writeData (data, offset, 36, this.usesFlagMode());
  }

  /**
   * Supplies the mode passed to every string read, size and write call in this class.
   */
  protected abstract boolean usesFlagMode ();
}
