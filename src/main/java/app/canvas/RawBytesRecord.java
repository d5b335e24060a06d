/*
 * Keeps a record body as opaque bytes under an opcode chosen by the caller, so it is written back
 * exactly as read.
 */
package app.canvas;

import java.io.IOException;
import app.error.DecodeException;

/**
 * Contains raw data specific to a particular EMF record kind.
 */
final class RawBytesRecord extends DrawOp
{
  private byte[] payload;
  private int kind;

  public RawBytesRecord (final int kind)
  {
    this.kind = kind;
    // payload stays null until readData runs, so dataSize and writeData need a read first.
    this.payload = null;
  }

  @Override
  public int opcode ()
  {
    return this.kind;
  }

  @Override
  public void readData (final byte[] data, final int skip, int dataSize) throws DecodeException, IOException
  {
    // Copies exactly dataSize bytes starting at skip. A negative size or a range past the buffer
    // throws.
    this.payload = new byte[dataSize];
    System.arraycopy (data, skip, this.payload, 0, dataSize);
  }

  @Override
  protected int dataSize ()
  {
    return this.payload.length;
  }

  @Override
  public int writeData (final byte[] data, final int skip)
  {
    System.arraycopy (this.payload, 0, data, skip, this.payload.length);

    return skip + this.payload.length;
  }
}
