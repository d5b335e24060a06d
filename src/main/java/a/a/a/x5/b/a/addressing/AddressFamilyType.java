/*
 * Flag type used for naming AddressFamily values; its static block registers it with BitFlags,
 * paired with Integer.class.
 */
package a.a.a.x5.b.a.addressing;

import app.fax.tasks.BitFlags;
import a.a.a.x5.b.a.array.FlagsHolder;

@FlagsHolder
public final class AddressFamilyType extends BitFlags {
  static {
    BitFlags.register(new ArrayTypeMismatchException(AddressFamilyType.class, Integer.class));
  }

  private AddressFamilyType() {
  }
}
