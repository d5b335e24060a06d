/*
 * Holder of an enabled flag, a count and a title. It equals another TitledCounter only when all
 * three match, and copies are made through copyInto.
 */
package app.geometry.util;

import a.a.a.x5.b.a.convert.BaseHolder;
import a.a.a.x5.b.a.array.ArrayUtil;

public class TitledCounter extends BaseHolder<TitledCounter>
{
  public boolean enabled;
  public int count;
  public String title;

  @Override
  public boolean equals(Object other)
  {
    // The same reference is equal at once. The instanceof check also makes null compare unequal.
    if (other == this)
    {
      return true;
    }

    if (!(other instanceof TitledCounter))
    {
      return false;
    }
    TitledCounter holder = (TitledCounter) other;

    return holder.enabled == this.enabled && holder.count == this.count && ArrayUtil.areEqual(holder.title, this.title);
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
    copyInto((TitledCounter) source);
  }

  public TitledCounter duplicate()
  {
    TitledCounter target = new TitledCounter();

    copyInto(target);

    return target;
  }

  public void copyInto(TitledCounter target)
  {
    // The copy is shallow: the title string reference is shared with the target.
    target.enabled = enabled;
    target.count = count;
    target.title = title;
  }
}
