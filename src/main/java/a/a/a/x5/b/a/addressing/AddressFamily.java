/*
 * Holds a numeric address-family value with a display label, and gives it copy, clone and
 * value-equality behaviour for the BaseHolder framework. The numeric constructor derives the label
 * through toName, which formats recognised values with BitFlags against AddressFamilyType. copy
 * builds an empty instance and fills it through copyTo, and clone and cloneValue both go through
 * copy. equals and hashCode both use value and label, so two holders with the same number but
 * different labels are unequal.
 */
package a.a.a.x5.b.a.addressing;

import app.fax.tasks.BitFlags;
import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BaseHolder;

public class AddressFamily extends BaseHolder<AddressFamily> {

  private static boolean assertionsDisabled = true;
  private int value;
  private String label;

  public AddressFamily() {
  }

  public AddressFamily(int value) {
    this.value = value;
    // The label is computed once here, so it matches the number only at construction time.
    this.label = toName(value);
  }

  /**
   * Only 1, 2 and the single-bit values listed below are formatted through BitFlags against
   * AddressFamilyType. Zero, negative numbers, combinations of bits and any unlisted power of two
   * fall through to StringUtils2.EMPTY.
   */
  public static String toName(int value) {
    switch (value) {
      case 1:
      case 2:
        return StringUtils2.formatMessage(BitFlags.formatFlags(AddressFamilyType.class, value));
      case 4:
      case 8:
      case 16:
      case 32:
      case 64:
      case 128:
      case 256:
      case 512:
      case 1024:
      case 2048:
      case 4096:
      case 8192:
      case 16384:
      case 32768:
      case 65536:
      case 131072:
      case 262144:
      case 524288:
      case 16777216:
      case 33554432:
        return StringUtils2.formatMessage(BitFlags.formatFlags(AddressFamilyType.class, value));
    }
    return StringUtils2.EMPTY;
  }

  /**
   * Overwrites both fields of the target, so a copy compares equal to its source under equals.
   */
  public void copyTo(AddressFamily v) {
    v.value = this.value;
    v.label = this.label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public AddressFamily copy() {
    // The no-argument constructor leaves value 0 and label null until copyTo fills them in.
    AddressFamily v = new AddressFamily();
    this.copyTo(v);
    return v;
  }

  @Override
  public Object clone() {
    return copy();
  }

  @Override
  public boolean equals(Object value) {
    if (!assertionsDisabled && value == null) {
      throw new AssertionError();
    }
    if (ArrayUtil.referenceEquals(null, value)) return false;
    if (ArrayUtil.referenceEquals(this, value)) return true;
    if (!(value instanceof AddressFamily)) return false;

    AddressFamily v = (AddressFamily) value;
    // Labels are compared through ArrayUtil.areEqual, so the label text takes part in equality,
    // not only the number.
    return (v.value == this.value) && (ArrayUtil.areEqual(v.label, this.label));
  }

  @Override
  public int hashCode() {
    // Combines both equality fields; for example value 2 with a null label hashes to 2 * 31 + 0 =
    // 62.
    return this.value * 31 + ((this.label != null) ? this.label.hashCode() : 0);
  }

  @Override
  public Object cloneValue() {
    return copy();
  }

  @Override
  public void copyValueTo(Object v) {
    // The cast means any argument that is not an AddressFamily throws ClassCastException.
    copyTo((AddressFamily) v);
  }

  public int getValue() {
    return value;
  }

  /**
   * Changes only the number; the label set at construction or through setLabel stays as it was.
   */
  public void setValue(int value) {
    this.value = value;
  }
}
