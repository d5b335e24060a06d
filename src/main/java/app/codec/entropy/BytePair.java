/*
 * Holds two bytes whose equality and hash depend only on the two byte values; copy, copyTo and
 * assign copy the pair field by field.
 */
package app.codec.entropy;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.convert.BaseHolder;

/**
 * Holder for a pair of bytes.
 */
public class BytePair extends BaseHolder<BytePair> {
  byte high, low;

  public BytePair() {
    // No-op.
  }

  BytePair(byte high, byte low) {
    this.high = high;
    this.low = low;
  }

  @Override
  public boolean equals(Object obj) {
    if (ArrayUtil.areEqual(null, obj)) {
      return false;
    }
    if (ArrayUtil.areEqual(this, obj)) {
      return true;
    }
    if (!(obj instanceof BytePair)) {
      return false;
    }
    BytePair t = (BytePair) obj;
    return t.high == this.high && t.low == this.low;
  }

  @Override
  public int hashCode() {
    // Each byte is masked to 0..255 so negative bytes do not sign-extend; high 0x12 and low 0x34
    // give 0x120034.
    return ((this.high & 0xFF) << 16) | (this.low & 0xFF);
  }

  @Override
  public Object copyObject() {
    return copy();
  }

  @Override
  public void assign(Object other) {
    // Throws ClassCastException when other is not a BytePair.
    copyTo((BytePair) other);
  }

  public BytePair copy() {
    BytePair x = new BytePair();
    copyTo(x);
    return x;
  }

  public void copyTo(BytePair t) {
    t.high = high;
    t.low = low;
  }
}
