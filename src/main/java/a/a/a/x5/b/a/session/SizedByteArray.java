/*
 * Fixed-size byte array whose first two bytes carry a type value set at construction; the other
 * bytes are read and written by index, and equality and hashing cover every byte.
 */
package a.a.a.x5.b.a.session;

import a.a.a.x5.b.a.array.IntConversions;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentOutOfRangeException;
import app.core.lib.runtime.port.framework.sockets.SocketFamily;
import app.fax.tasks.BitFlags;

public class SizedByteArray {
  private byte[] bytes;

  public SizedByteArray(int type, int size) {
    // Sizes below 2 are rejected because the two type bytes must fit.
    if (size < 2) {
      throw new ArgumentOutOfRangeException("size is too small");
    }

    // The first two bytes hold the type, low byte first.
    this.bytes = new byte[size];
    this.bytes[0] = (byte) type;
    this.bytes[1] = ValueConverter.toByteByType(type >> 8, 9);
  }

  public byte getByte(int index) {
    return this.bytes[index];
  }

  /**
   * Rebuilds the 16-bit value from the first two bytes; a type of 535 is stored as 23 and 2 and
   * read back as 23 + (2 << 8) = 535.
   */
  public int getLength() {
    return ValueConverter.toIntByType(this.bytes[0], 6)
      + (ValueConverter.toIntByType(this.bytes[1], 6) << 8);
  }

  public void setByte(int index, byte value) {
    this.bytes[index] = value;
  }

  public int size() {
    return this.bytes.length;
  }

  @Override
  public boolean equals(Object other) {
    SizedByteArray otherArray = ValueConverter.coerce(other, SizedByteArray.class);
    if (otherArray != null && otherArray.bytes.length == this.bytes.length) {
      for (int i = 0; i < this.bytes.length; ++i) {
        int otherValue = ValueConverter.toIntByType(otherArray.bytes[i], 6);
        int thisValue = ValueConverter.toIntByType(this.bytes[i], 6);
        if (otherValue != thisValue) {
          return false;
        }
      }

      return true;
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    int hash = 0;

    for (int i = 0; i < this.bytes.length; ++i) {
      // Adds each unsigned byte plus its index, so {1, 0} hashes to (1 + 0) + (0 + 1) = 2.
      hash += (this.bytes[i] & 255) + i;
    }

    return hash;
  }

  @Override
  public String toString() {
    // Only byte 0 is formatted as SocketFamily flags, followed by the total size and the bytes
    // from index 2 on, so four bytes ending in 5 and 6 print as flags:4:{5,6}.
    String result = BitFlags.formatFlags(SocketFamily.class, ValueConverter.toIntByType(this.bytes[0], 6));
    int length = this.bytes.length;
    result = StringUtils2.concatStrings(result, ":", IntConversions.formatIntDefault(length), ":{");

    for (int i = 2; i < length; ++i) {
      result = StringUtils2.concatStrings(result, IntConversions.formatIntDefault(ValueConverter.toIntByType(this.bytes[i], 6)));
      if (i < length - 1) {
        result = StringUtils2.concatStrings(result, ",");
      }
    }

    result = StringUtils2.concatStrings(result, "}");
    return result;
  }
}
