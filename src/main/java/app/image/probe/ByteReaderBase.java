/*
 * Helpers for subclasses that parse fixed binary headers: little-endian integer decoding from byte
 * arrays, and a single 64-byte header read that reports failure in its result instead of throwing.
 */
package app.image.probe;

import app.error.DecodeException;
import app.imaging.SeekableStream;

public abstract class ByteReaderBase
{
  /**
   * Combines four bytes, low byte first: bytes 01 02 03 04 give 0x04030201. The top byte shifts
   * into the sign bit, so a last byte of 0x80 or more gives a negative int. Fewer than four
   * remaining bytes throw ArrayIndexOutOfBoundsException.
   */
  protected static int readIntLE(byte[] paramArrayOfByte, int paramInt)
  {
    int i = readUnsignedByteAt(paramArrayOfByte, paramInt++);
    int j = readUnsignedByteAt(paramArrayOfByte, paramInt++);
    int k = readUnsignedByteAt(paramArrayOfByte, paramInt++);
    int m = readUnsignedByteAt(paramArrayOfByte, paramInt++);
    return i | j << 8 | k << 16 | m << 24;
  }
  
  /**
   * Maps a signed byte to the range 0..255: 0xFF reads as -1 and becomes 255.
   */
  private static int readUnsignedByte(byte[] paramArrayOfByte, int paramInt)
  {
    int i = paramArrayOfByte[paramInt];
    if (i < 0) {
      i += 256;
    }
    return i;
  }
  
  private static int readUnsignedByteAt(byte[] paramArrayOfByte, int paramInt)
  {
    int i = paramArrayOfByte[paramInt];
    if (i < 0) {
      i += 256;
    }
    return i;
  }
  
  /**
   * Bytes 34 12 give 0x1234; results of 0x8000 and above wrap to negative in the short cast.
   */
  protected static short readShortLE(byte[] paramArrayOfByte, int paramInt)
  {
    int i = readUnsignedByte(paramArrayOfByte, paramInt);
    int j = readUnsignedByte(paramArrayOfByte, paramInt + 1);
    return (short)(j << 8 | i);
  }
  
  /**
   * Makes one read call for 64 bytes. A thrown exception and a short count both become a
   * DecodeException in error. data is set even then, holding whatever was read with zeros after
   * it.
   */
  protected final ReadResult readHeader(SeekableStream paramSeekableStream)
  {
    byte[] arrayOfByte = new byte[64];
    ReadResult localReadResult = new ReadResult();
    int i = 0;
    try
    {
      i = paramSeekableStream.read(arrayOfByte, 0, 64);
    }
    catch (Exception localException)
    {
      localReadResult.error = new DecodeException("Cannot read buffer. " + localException.getMessage());
    }
    if ((localReadResult.error == null) && (i != 64)) {
      localReadResult.error = new DecodeException("Cannot read buffer.");
    }
    localReadResult.data = arrayOfByte;
    return localReadResult;
  }
  
  /**
   * An inner, non-static class, so each instance needs an enclosing ByteReaderBase; readHeader
   * supplies one.
   */
  public class ReadResult
  {
    public Exception error;
    public byte[] data;
  }
}
