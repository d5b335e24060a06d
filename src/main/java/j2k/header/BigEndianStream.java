/*
 * Layers big-endian integer I/O on a seekable stream that wraps the given target. Values are
 * written and read most significant byte first, and a short read throws EncodeException.
 */
package j2k.header;

import app.error.EncodeException;
import app.imaging.SeekableStream;
import app.io.files.Stream;

public class BigEndianStream extends SeekableStream
{
  public BigEndianStream(Stream target)
  {
    super(target);
  }

  /**
   * Only the low 32 bits of val are written. For example, 0x12345678 becomes the bytes 12 34 56
   * 78.
   */
  public void writeInt(long val)
  {
    byte[] arr = new byte[4];
    arr[0] = (byte) ((val >> 24) & 0xFF);
    arr[1] = (byte) ((val >> 16) & 0xFF);
    arr[2] = (byte) ((val >> 8) & 0xFF);
    arr[3] = (byte) (val & 0xFF);
    write(arr, 0, arr.length);
  }

  public int readInt()
  {
    byte[] arr = new byte[4];
    // A single read call is made; if it returns fewer than 4 bytes, that counts as failure, with
    // no retry.
    int read = read(arr, 0, 4);

    if (read < 4)
      throw new EncodeException("Could not read data.");

    // The result is signed. Bytes 80 00 00 01 give a negative int.
    return ((arr[0] & 0xFF) << 24) | ((arr[1] & 0xFF) << 16) | ((arr[2] & 0xFF) << 8) | (arr[3] & 0xFF);
  }

  public int readShort()
  {
    byte[] arr = new byte[2];
    int read = read(arr, 0, 2);

    if (read < 2)
      throw new EncodeException("Could not read data.");

    // Returns an unsigned value from 0 to 65535. Bytes FF FE give 65534.
    return ((arr[0] & 0xFF) << 8) | (arr[1] & 0xFF);
  }
}
