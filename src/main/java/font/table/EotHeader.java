package font.table;

import app.convert.ArgumentException;
import app.convert.ArgumentNullException;
import app.convert.InvalidOperationException;
import app.core.lib.runtime.compat.system.array.StringUtil;
import encoding.unicode.TextEncoding;
import app.io4.BinaryReader;

final class EotHeader {
  private long eotSize;
  private int fontDataSize;
  private long baseAddress;
  private long rootStringChecksum;
  private FixedPoint names = new FixedPoint();

  EotHeader() {
    this(null);
  }

  private EotHeader(BinaryReader reader) {
  }

  private static long[] readLongArray(BinaryReader reader, int length) {
    long[] result = new long[length];

    for (int k = 0; k < length; k++)
    {
      result[k] = reader.readUInt32();
    }
    return result;
  }

  private static String decodeNullTerminated(byte[] bytes) {
    String decoded = TextEncoding.getUnicode().decode(bytes);
    return decoded.length() > 0 && decoded.charAt(decoded.length() - 1) == '\u0000' ? StringUtil.substring(decoded, 0, decoded.length() - 1) : decoded;
  }

  private String readNameString(BinaryReader reader) {
    int len = (reader.readInt16() & 0xffff);

    byte[] sourceBuffer = reader.readBytes(len);
    return decodeNullTerminated(sourceBuffer);
  }

  public final int getFontDataSize() {
    return fontDataSize;
  }

  public final long getEotSize() {
    return eotSize;
  }

  public final FixedPoint getNames() {
    return names;
  }
  /** The root string checksum. */
  public final long getRootStringChecksum() {
    return rootStringChecksum;
  }

  public final long getBaseAddress() {
    return baseAddress;
  }

  final void read(BinaryReader reader) {
    if (reader == null) throw new ArgumentNullException("reader");

    reader.readUInt32();

    eotSize = reader.readUInt32();

    FixedPoint.fromLong(reader.readUInt32()).copyInto(names);

    fontDataSize = (int)reader.readUInt32();

    new PanoseData(reader.readBytes(10));

    reader.readByte();
    reader.readByte();

    reader.readUInt32();

    reader.readInt16();

    if (reader.readInt16() != 20556)
      // magic number
      throw new InvalidOperationException("Magic number for EOT file is incorrect. Maybe file is corrupted");

    long[] firstValues = readLongArray(reader, 4);
    if (firstValues == null)
      throw new ArgumentNullException("value");
    if (firstValues.length != 4)
      throw new ArgumentException("Length of array must be 4");

    long[] secondValues = readLongArray(reader, 2);
    if (secondValues == null)
      throw new ArgumentNullException("value");
    if (secondValues.length != 2)
      throw new ArgumentException("Length of array must be 2");

    reader.readUInt32();

    long[] thirdValues = readLongArray(reader, 4);
    if (thirdValues == null)
      throw new ArgumentNullException("value");
    if (thirdValues.length != 4)
      throw new ArgumentException("Length of array must be 4");

    if ((reader.readInt16() & 0xffff) != 0)
      throw new InvalidOperationException("Padding1 is not zero. Maybe file is corrupted");
    readNameString(reader);
    if ((reader.readInt16() & 0xffff) != 0)
      throw new InvalidOperationException("Padding2 is not zero. Maybe file is corrupted");
    readNameString(reader);
    if ((reader.readInt16() & 0xffff) != 0)
      throw new InvalidOperationException("Padding3 is not zero. Maybe file is corrupted");
    readNameString(reader);
    if ((reader.readInt16() & 0xffff) != 0)
      throw new InvalidOperationException("Padding4 is not zero. Maybe file is corrupted");
    readNameString(reader);

    if ((names.high & 0xffff) == 2)
    {
      if ((reader.readInt16() & 0xffff) != 0)
        throw new InvalidOperationException("Padding5 is not zero. Maybe file is corrupted");

      int rootStringLen1 = (reader.readInt16() & 0xffff);

      byte[] sourceBuffer = reader.readBytes(rootStringLen1);
      String rootString = decodeNullTerminated(sourceBuffer);

      if ((names.low & 0xffff) == 2)
      {
        rootStringChecksum = reader.readUInt32();
        long checkSum = 0;
        for (int l = 0; l < sourceBuffer.length; l++)
        {
          checkSum = (checkSum & 0xffffffffL) + (sourceBuffer[l] & 0xff);
        }
        if (rootStringChecksum != (checkSum & 0xffffffffL ^ 0x50475342))
          throw new InvalidOperationException("RootString checksum is incorrect. Maybe file is corrupted");

        reader.readUInt32();

        if ((reader.readInt16() & 0xffff) != 0)
          throw new InvalidOperationException("Padding6 is not zero. Maybe file is corrupted");

        readNameString(reader);

        reader.readUInt32();

        baseAddress = reader.readUInt32();
      }
    }
  }
}
