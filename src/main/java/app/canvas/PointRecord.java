/*
 * Holds one point stored in 4 bytes as two shorts, y first then x, and reads, writes and copies
 * it. clone creates a new instance of the runtime class through its no-argument constructor and
 * gives it a copy of the point. Each subclass therefore needs an accessible no-argument
 * constructor.
 */
package app.canvas;

import java.awt.Point;
import java.io.IOException;
import app.error.DecodeException;
import xmp.error.XmpBaseException;

/**
 * Abstract point record type with a single Point parameter.
 */
abstract class PointRecord extends Record
{
  Point position;

  @Override
  public void parseBody (byte[] data, int skip, int dataSize) throws DecodeException, IOException
  {
    this.position = new Point (EmfParser.readShort (data, skip + 2), EmfParser.readShort (data, skip + 0));
  }

  @Override
  protected Object clone ()
  {
    PointRecord clone;
    try
    {
      Class<?> cls = this.getClass();
      // Any reflection failure is rethrown as XmpBaseException with the original message.
      clone = (PointRecord) cls.newInstance();
    }
    catch (Exception e)
    {
      throw new XmpBaseException (e.getMessage());
    }

    clone.position = (Point) this.position.clone();

    return clone;
  }

  @Override
  protected final int getDataLength ()
  {
    return 4;
  }

  @Override
  public int writeData (byte[] data, int skip)
  {
    // Coordinates are cast to short, so values outside -32768 to 32767 wrap.
    EmfParser.writeShort (data, skip, (short) this.position.y);
    skip += 2;
    EmfParser.writeShort (data, skip, (short) this.position.x);
    skip += 2;

    return skip;
  }
}
