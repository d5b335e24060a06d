/*
 * Reads two integers from an 8-byte body and writes them back unchanged. It adds no execute step
 * of its own.
 */
package app.canvas;

import java.io.IOException;
import app.error.DecodeException;

@SuppressWarnings("javadoc")
final class PairRecord extends DrawOp
{
  private int firstValue, secondValue;

  @Override
  public int opcode ()
  {
    return 51;
  }

  @Override
  public void readData (final byte[] data, final int skip, int dataSize) throws DecodeException
  {
    this.firstValue = EmfParser.readInt (data, skip);
    this.secondValue = EmfParser.readInt (data, skip + 4);
  }

  @Override
  protected int dataSize ()
  {
    return 8;
  }

  @Override
  public int writeData (final byte[] data, final int skip)
  {
    EmfParser.writeInt (data, skip, this.firstValue);
    EmfParser.writeInt (data, skip + 4, this.secondValue);

    // Returns the offset just past the 8 bytes written, where the next write starts.
    return skip + 8;
  }
}
