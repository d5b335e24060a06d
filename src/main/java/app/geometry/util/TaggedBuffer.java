/*
 * Holder of a byte array slice given by start and length, plus a label and flags. Equality needs
 * all five fields to match. Copies are made through copyInto and share the same byte array and
 * label references, so a change to the bytes shows through every copy.
 */
package app.geometry.util;

import a.a.a.x5.b.a.convert.BaseHolder;
import a.a.a.x5.b.a.array.ArrayUtil;

public class TaggedBuffer extends BaseHolder<TaggedBuffer>
{
  private static boolean assertionsDisabled = true;
  public int start;
  public int length;
  public byte[] bytes;
  public String label;
  public int flags;

  @Override
  public boolean equals(Object other)
  {
    if (!assertionsDisabled && other == null)
    {
      throw new AssertionError();
    }

    if (ArrayUtil.isSameReference(null, other))
    {
      return false;
    }

    if (ArrayUtil.isSameReference(this, other))
    {
      return true;
    }

    if (!(other instanceof TaggedBuffer))
    {
      return false;
    }
    TaggedBuffer holder = (TaggedBuffer) other;

    // The bytes are compared through ArrayUtil.areEqual. start, length and flags must be equal
    // ints.
    return ArrayUtil.areEqual(holder.bytes, this.bytes) && holder.start == this.start && holder.length == this.length && ArrayUtil.areEqual(holder.label, this.label) && holder.flags == this.flags;
  }

  @Override
  public int hashCode()
  {
    return super.hashCode();
  }

  @Override
  public Object copy()
  {
    return duplicate();
  }

  @Override
  public void assign(Object source)
  {
    copyInto((TaggedBuffer) source);
  }

  public TaggedBuffer duplicate()
  {
    TaggedBuffer target = new TaggedBuffer();

    copyInto(target);

    return target;
  }

  public void copyInto(TaggedBuffer target)
  {
    // Only the array reference is copied, not its contents.
    target.bytes = bytes;
    target.start = start;
    target.length = length;
    target.label = label;
    target.flags = flags;
  }
}
