/*
 * Reads a handle index and brush data, and on execute stores the brush that the data creates in
 * the canvas's object table at that handle. The body is the 4-byte handle followed by the brush
 * data, in both readData and writeData. applyTable replaces the handle with what DrawOp.lookup
 * returns for it from the given table.
 */
package app.canvas;

import app.error.DecodeException;

/**
 * Creates a brush object at a handle index.
 */
final class HandleRecord extends AbstractDataRecord
{
  /**
   * Object-table slot that receives the brush.
   */
  private int handle;

  LogBrush payload;

  public HandleRecord ()
  {
  }

  /** A brush record for the handle, as GdiGraphics2D's target writes it. */
  HandleRecord (final int handle, final LogBrush payload)
  {
    this.handle = handle;
    this.payload = payload;
  }

  @Override
  public int opcode ()
  {
    return 39;
  }

  @Override
  public void execute (VectorCanvas canvas, EmfMetafile emf, int pos) throws DecodeException
  {
    // payload must already be set, by readData or the two-argument constructor, because the brush
    // is created from it here.
    canvas.setObject (this.handle, this.payload.createBrush());

    super.execute (canvas, emf, pos);
  }

  @Override
  public void readData (final byte[] data, int skip, int dataSize) throws DecodeException
  {
    this.handle = EmfParser.readInt (data, skip);
    skip += 4;

    this.payload = new LogBrush();
    this.payload.read (data, skip);
  }

  @Override
  protected int dataSize ()
  {
    LogBrush.getSize();
    // The data size is fixed at 16 bytes, of which the handle takes 4.
    return 16;
  }

  @Override
  public int writeData (final byte[] data, int offset)
  {
    EmfParser.writeInt (data, offset, this.handle);
    offset += 4;

    return this.payload.write (data, offset);
  }

  @Override
  public void applyTable (final int[] handles)
  {
    final int index = this.handle;
    this.handle = DrawOp.lookup (handles, index);
  }
}
