package app.util;

import app.io.BinaryReader;
import app.io.files.Stream;

/** Reads values from a stream and reverses their byte order. */
public class ByteReader   {
  /** The underlying reader */
  private BinaryReader reader;

  /** Creates a new instance. */
  public ByteReader(Stream stream)  {
    reader = new BinaryReader(stream);
  }

  /** Gets the base stream. */
  public Stream getStream() {
    return reader.getBaseStream();
  }

  /** Reads a 32-bit integer. */
  public int readInt() {
    int buffer= reader.readInt32();
    // The value read is byte-reversed, e.g. 0x12345678 becomes 0x78563412.
    int value = ByteSwap.swapInt(buffer);
    return value;
  }

  /** Reads a set number of bytes. */
  public byte[] readBytes(int count) {
    // Bytes come back in stream order, unswapped.
    byte[] buffer = reader.readBytes(count);
    return buffer;
  }

  /** Reads an unsigned, 32-bit integer. */
  public long readLong() {
    long buffer = reader.readUInt32();
    // Only the low four bytes are swapped, so the result stays in 0 to 4294967295.
    long value = ByteSwap.swapLong(buffer);
    return value;
  }

  /** Reads a specified number of characters from the stream. */
  public char[] readChars(int count) {
    char res[] = new char[count];
    for (int i = 0; i < count; i++)
    {
      // Each byte becomes the char with the same value, 0 to 255; no charset decoding is done.
      res[i] = (char)(reader.readByte() & 0xff);
    }
    return res;
  }

  /** Reads a 16-bit integer. */
  public short readShort() {
    short buffer = reader.readInt16();
    short value = ByteSwap.swapShort(buffer);
    return value;
  }

  /** Reads an unsigned short. */
  public int readUnsignedShort() {
    int buffer = reader.readUInt16();
    // The result stays in 0 to 65535 because swap16 drops any higher bits.
    int value = ByteSwap.swap16(buffer);
    return value;
  }

  /** Reads a single byte. */
  public byte readByte() {
    return reader.readByte();
  }
}
