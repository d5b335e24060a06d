/*
 * Wraps a Handle as an identifier that converts to and from a long, with equality and hashing
 * taken from the Handle. A null Handle is stored as Handle.NULL, which ZERO holds.
 */
package a.a.a.x5.b.a.array;

import a.a.a.x5.b.a.calendar.Locale2;
import app.handle.Handle;

public class PackedId {
  public static final PackedId ZERO = new PackedId(Handle.NULL);

  private final Handle value;

  public PackedId(final long value) {
    this.value = Handle.unpack(value);
  }

  public PackedId(final Handle value) {
    this.value = value == null ? Handle.NULL : value;
  }

  public static boolean sameValue(final PackedId id1, final PackedId id2) {
    // A null argument here throws NullPointerException.
    return id1.value.equals(id2.value);
  }

  public static int byteLength() {
    return 4;
  }

  public boolean isZero() {
    return Handle.NULL.equals(value);
  }

  public long toLong() {
    // Puts the key in the upper 32 bits and ORs the offset into the lower ones, so key 1 with
    // offset 5 gives 4294967301.
    return (long) value.getKey() << 32 | value.getOffset();
  }

  public Handle getValue() {
    return value;
  }

  @Override
  public boolean equals(final Object obj) {
    if (!(obj instanceof PackedId)) return false;
    return sameValue(this, (PackedId) obj);
  }

  @Override
  public int hashCode() {
    return value != null ? value.hashCode() : 0;
  }

  @Override
  public String toString() {
    return LongConversions.formatLong(toLong(), Locale2.current());
  }

}
