/*
 * Holder of an enabled flag and a name. Equality compares both fields, and copy and duplicate
 * build a new holder through copyInto.
 */
package app.geometry.util;

import a.a.a.x5.b.a.convert.BaseHolder;
import a.a.a.x5.b.a.array.ArrayUtil;

public class NamedFlag extends BaseHolder<NamedFlag>
{
  public boolean enabled;
  public String name;

  @Override
  public boolean equals(Object other)
  {
    // Null is never equal and the same reference always is. Any object that is not a NamedFlag is
    // unequal.
    if (ArrayUtil.isSameReference(null, other))
    {
      return false;
    }

    if (ArrayUtil.isSameReference(this, other))
    {
      return true;
    }

    if (!(other instanceof NamedFlag))
    {
      return false;
    }
    NamedFlag holder = (NamedFlag) other;

    return holder.enabled == this.enabled && ArrayUtil.areEqual(holder.name, this.name);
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
    copyInto((NamedFlag) source);
  }

  public NamedFlag duplicate()
  {
    NamedFlag target = new NamedFlag();

    copyInto(target);

    return target;
  }

  public void copyInto(NamedFlag target)
  {
    // The copy is shallow: the target shares the same name string reference.
    target.enabled = enabled;
    target.name = name;
  }
}
