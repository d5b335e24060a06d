package app.canvas;

import java.io.IOException;
import app.error.DecodeException;
import xmp.error.XmpBaseException;

/**
 * Abstract definition for a WMF record.
 */
abstract class Record
{
  protected Record ()
  {
  }

  /** Gets the size of the record in bytes. */
  public int getKind ()
  {
    // 6 fixed bytes plus the data; a record with 4 data bytes gives 10.
    return 6 + this.getDataLength();
  }

  /**
   * Returns the size of the data portion of the record in bytes.
   */
  protected abstract int getDataLength ();

  /**
   * Returns the function ID of this record.
   */
  public abstract short getFunctionId ();

  /**
   * Parses the data portion of the record.
   *
   * @param data The byte array which is parsed.
   * @param skip The offset that should be skipped.
   * @param dataSize The expected size
   * @throws DecodeException If parsing failed.
   */
  public abstract void parseBody (byte[] data, int skip, int dataSize) throws DecodeException, IOException;

  /**
   * Writes the data portion of the record to the specified byte array.
   *
   * @return The offset after writing the data.
   */
  public abstract int writeData (final byte[] data, int offset);

  @Override
  protected Object clone ()
  {
    // Creates a fresh instance through the no-argument constructor without copying any fields, so
    // each subclass must copy its own state.
    Object obj;
    try
    {
      Class<?> cls = this.getClass();
      obj = cls.newInstance();
    }
    catch (Exception e)
    {
      // A reflection failure becomes an unchecked XmpBaseException that keeps only the message.
      throw new XmpBaseException (e.getMessage());
    }

    return obj;
  }

  /**
   * Applies the record to the specified canvas.
   *
   * @param canvas The target canvas.
   * @throws DecodeException If the operation failed.
   */
  public void apply (VectorCanvas canvas, WmfImage wmf, int seek) throws DecodeException
  {
  }
}
