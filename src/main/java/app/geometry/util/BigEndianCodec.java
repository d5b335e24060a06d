/*
 * Converts ints, shorts, longs, floats and doubles to and from big-endian bytes, with the most
 * significant byte first. The read methods reject a null array and a negative or too-large index
 * before indexing. The write and to-bytes methods check nothing and rely on Java's array bounds.
 * Integer forms are built with shifts and masks by hand, while float and double work goes to
 * ByteConverters.bigEndian. writeIntToBuffer picks the plain byte[] path when the FlatArray is
 * flat, and otherwise writes through its segmented ByteArray form.
 */
package app.geometry.util;

import a.a.a.x5.b.a.flatarray.FlatArray;
import app.bytes.ByteConverters;
import app.convert.ArgumentOutOfRangeException;
import app.convert.NullArgumentException;
import app.array.ByteArray;

public final class BigEndianCodec
{
  public static int readIntFromBuffer(FlatArray<Byte> bytes, int index)
  {
    if (bytes == null)
    {
      throw new NullArgumentException("bytes");
    }

    // All four bytes must fit. With size 10, index 6 is the last start accepted (6 + 4 = 10).
    if (index < 0 || 4 + index > bytes.size())
    {
      throw new ArgumentOutOfRangeException("index", "The index falls outside the bytes array.");
    }

    // Masking with 0xFF undoes the sign extension of each Byte, so 0xFF becomes 255 rather than -1
    // before the shift. For the bytes 01 02 03 04 the result is 0x01020304.
    return ((0x000000FF & bytes.get(index)) << 24) |
      ((0x000000FF & bytes.get(index + 1)) << 16) |
      ((0x000000FF & bytes.get(index + 2)) << 8) |
      ((0x000000FF & bytes.get(index + 3)));
  }

  public static long readLong(byte[] bytes, int index)
  {
    if (bytes == null)
    {
      throw new NullArgumentException("bytes");
    }

    if (index < 0 || 8 + index > bytes.length)
    {
      throw new ArgumentOutOfRangeException("index", "The index falls outside the bytes array.");
    }

    // The long mask keeps each byte positive and makes the shift 64-bit. With an int operand, a
    // shift by 56 would really shift by 56 mod 32, which is 24.
    return ((0x00000000000000FFL & bytes[index]) << 56) |
      ((0x00000000000000FFL & bytes[index + 1]) << 48) |
      ((0x00000000000000FFL & bytes[index + 2]) << 40) |
      ((0x00000000000000FFL & bytes[index + 3]) << 32) |
      ((0x00000000000000FFL & bytes[index + 4]) << 24) |
      ((0x00000000000000FFL & bytes[index + 5]) << 16) |
      ((0x00000000000000FFL & bytes[index + 6]) << 8) |
      ((0x00000000000000FFL & bytes[index + 7]));
  }

  public static void writeIntToBuffer(int value, FlatArray<Byte> buffer, int index)
  {
    // A flat buffer exposes its backing byte[], so the plain-array writer is reused. Any other
    // buffer is cast to a segmented ByteArray and written one byte at a time.
    if (buffer.isFlat())
    {
      BigEndianCodec.writeInt(value, (byte[]) buffer.getArray(), index);

      return;
    }

    ByteArray bytes = (ByteArray) buffer.asFlatArray();

    // The (byte) casts keep only the low 8 bits, so >> and >>> give the same byte here. For
    // example, -1 becomes FF FF FF FF.
    bytes.setByte(index, (byte) (value >>> 24));
    bytes.setByte(index + 1, (byte) (value >> 16));
    bytes.setByte(index + 2, (byte) (value >> 8));
    bytes.setByte(index + 3, (byte) value);
  }

  public static void writeInt(int value, byte[] target, int index)
  {
    // Writes 0x01020304 as 01 02 03 04 at index through index + 3.
    target[index] = (byte) (value >>> 24);
    target[index + 1] = (byte) (value >> 16);
    target[index + 2] = (byte) (value >> 8);
    target[index + 3] = (byte) value;
  }

  public static void writeShort(short value, byte[] target, int index)
  {
    target[index + 0] = (byte) (value >> 8);
    target[index + 1] = (byte) value;
  }

  public static byte[] doubleToBytes(double value)
  {
    byte[] doubleBytes = new byte[8];

    ByteConverters.bigEndian.writeDouble(value, doubleBytes, 0);

    return doubleBytes;
  }

  public static byte[] floatToBytes(float value)
  {
    byte[] floatBytes = new byte[4];

    ByteConverters.bigEndian.writeFloat(value, floatBytes, 0);

    return floatBytes;
  }

  public static byte[] intToBytes(int value)
  {
    byte[] intBytes = new byte[4];

    intBytes[0] = (byte) (value >>> 24);
    intBytes[1] = (byte) (value >> 16);
    intBytes[2] = (byte) (value >> 8);
    intBytes[3] = (byte) value;

    return intBytes;
  }

  public static byte[] shortToBytes(short value)
  {
    byte[] shortBytes = new byte[2];

    shortBytes[0] = (byte) (value >> 8);
    shortBytes[1] = (byte) value;

    return shortBytes;
  }

  public static void writeShortFromInt(int value, byte[] target, int index)
  {
    // Only the low 16 bits of the int are stored. For 0x12345 the bytes are 23 45.
    target[index + 0] = (byte) (value >> 8);
    target[index + 1] = (byte) value;
  }

  public static byte[] intToShortBytes(final int value)
  {
    byte[] shortBytes = new byte[2];

    shortBytes[0] = (byte) (value >> 8);
    shortBytes[1] = (byte) value;

    return shortBytes;
  }

  public static byte[] longToBytes(final long value)
  {
    byte[] longBytes = new byte[8];

    // Byte 0 holds bits 56 to 63 and byte 7 holds bits 0 to 7. For -1L, all eight bytes are 0xFF.
    longBytes[0] = (byte) ((value >> 56) & 0xFF);
    longBytes[1] = (byte) ((value >> 48) & 0xFF);
    longBytes[2] = (byte) ((value >> 40) & 0xFF);
    longBytes[3] = (byte) ((value >> 32) & 0xFF);

    longBytes[4] = (byte) ((value >> 24) & 0xFF);
    longBytes[5] = (byte) ((value >> 16) & 0xFF);
    longBytes[6] = (byte) ((value >> 8) & 0xFF);
    longBytes[7] = (byte) ((value) & 0xFF);

    return longBytes;
  }

  public static int readInt(byte[] bytes, int index)
  {
    if (bytes == null)
    {
      throw new NullArgumentException("bytes");
    }

    if (index < 0 || 4 + index > bytes.length)
    {
      throw new ArgumentOutOfRangeException("index", "The index falls outside the bytes array.");
    }

    return ((0x000000FF & bytes[index]) << 24) |
      ((0x000000FF & bytes[index + 1]) << 16) |
      ((0x000000FF & bytes[index + 2]) << 8) |
      ((0x000000FF & bytes[index + 3]));
  }

  public static void writeIntFromLong(long value, byte[] bytes, int index)
  {
    // Only the low 32 bits of the long are stored and any higher bits are dropped. For
    // 0x100000002L the bytes are 00 00 00 02.
    bytes[index] = (byte) ((value >> 24) & 0xFF);
    bytes[index + 1] = (byte) ((value >> 16) & 0xFF);
    bytes[index + 2] = (byte) ((value >> 8) & 0xFF);
    bytes[index + 3] = (byte) ((value) & 0xFF);
  }

  public static byte[] longToIntBytes(long value)
  {
    byte[] intBytes = new byte[4];

    intBytes[0] = (byte) ((value >> 24) & 0xFF);
    intBytes[1] = (byte) ((value >> 16) & 0xFF);
    intBytes[2] = (byte) ((value >> 8) & 0xFF);
    intBytes[3] = (byte) ((value) & 0xFF);

    return intBytes;
  }

  public static float readFloat(byte[] bytes, int index)
  {
    if (bytes == null)
    {
      throw new NullArgumentException("bytes");
    }

    if (index < 0 || index + 4 > bytes.length)
    {
      throw new ArgumentOutOfRangeException("index", "The index falls outside the bytes array.");
    }

    // After the local null and range checks, decoding goes to the shared big-endian converter.
    return ByteConverters.bigEndian.readFloat(bytes, index);
  }

  public static double readDouble(byte[] bytes, int index)
  {
    if (bytes == null)
    {
      throw new NullArgumentException("bytes");
    }

    if (index < 0 || index + 4 > bytes.length)
    {
      throw new ArgumentOutOfRangeException("index", "The index falls outside the bytes array.");
    }

    return ByteConverters.bigEndian.readDouble(bytes, index);
  }

  public static long readUnsignedInt(byte[] bytes, int index)
  {
    if (bytes == null)
    {
      throw new NullArgumentException("bytes");
    }

    if (index < 0 || index + 4 > bytes.length)
    {
      // The message reports index + 4, the end position that did not fit, along with the array
      // length.
      throw new ArgumentOutOfRangeException("index", String.format("The index %d falls outside the bytes array (length : %d).", index + 4, bytes.length));
    }

    // The outer long mask widens the result without its sign. FF FF FF FF gives 4294967295 rather
    // than -1.
    return 0x00000000FFFFFFFFL & (((0x000000FF & bytes[index]) << 24) |
      ((0x000000FF & bytes[index + 1]) << 16) |
      ((0x000000FF & bytes[index + 2]) << 8) |
      ((0x000000FF & bytes[index + 3])));
  }

  public static short readShort(byte[] bytes, int index)
  {
    if (bytes == null)
    {
      throw new NullArgumentException("bytes");
    }

    if (index < 0 || index + 2 > bytes.length)
    {
      throw new ArgumentOutOfRangeException("index", "The index falls outside the bytes array.");
    }

    // The cast to short puts the sign back, so FF FE reads as -2.
    return (short) ((((0x000000FF & bytes[index]) << 8) |
      (0x000000FF & bytes[index + 1])));
  }

  public static int readUnsignedShort(byte[] bytes, int index)
  {
    if (bytes == null)
    {
      throw new NullArgumentException("bytes");
    }

    if (index < 0 || index + 2 > bytes.length)
    {
      throw new ArgumentOutOfRangeException("index", "The index falls outside the bytes array.");
    }

    // With no short cast the value stays in the range 0 to 65535, so FF FE gives 65534.
    return ((0x000000FF & bytes[index]) << 8) | (0x000000FF & bytes[index + 1]);
  }
}
