/*
 * Stores ints in a growable array plus a count of used slots. add appends and grows the array when
 * it is full, and get reads only slots below the count. toString lists the values separated by
 * spaces.
 */
package app.util;

import app.convert.ArgumentOutOfRangeException;
import app.text.buffer.TextBuilder;

/** A type-specific implementation for integer lists. */
public class IntList   {
  private int[] values;
  private int size;

  public IntList()   {
    this.values = new int[16];
  }

  /**
   * Takes the larger of double the current length (or 16 when the length is zero) and the
   * requested minimum; for example, length 16 with a need of 17 grows to 32.
   */
  private void ensureCapacity(int arg)   {
    if(this.values.length < arg)      {
      int size;
      if(this.values.length == 0)        {
        size = 16;
      }
      else       {
        size = this.values.length << 1;
      }

      if(size < arg)        {
        size = arg;
      }

      this.resize(size);
    }
  }

  /**
   * Refuses to shrink below the current count. A request for 0 reaches the else branch only on an
   * empty list, and it gets a fresh 16-slot array.
   */
  public void resize(int arg)   {
    if(arg != this.values.length)      {
      if(arg < this.size)        {
        throw new ArgumentOutOfRangeException("value");
      }

      if(arg > 0)        {
        int[] newValues = new int[arg];
        if(this.size > 0)          {
          System.arraycopy(this.values, 0, newValues, 0, this.size);
        }

        this.values = newValues;
      }
      else       {
        this.values = new int[16];
      }
    }
  }

  public int size() {
    return this.size;
  }

  public int get(int index)   {
    // The bound is the count, not the capacity, so allocated slots that were never filled still
    // throw.
    if(index >= 0 && index < this.size)     {
      return this.values[index];
    }
    else       {
      throw new ArgumentOutOfRangeException("index");
    }
  }

  /**
   * Returns the index of the new value; the 17th add to a 16-slot array grows it to 32.
   */
  public int add(int value) {
    int index = this.size;
    if(index == this.values.length)      {
      this.ensureCapacity(index + 1);
    }
    this.values[index] = value;
    this.size = index + 1;
    return index;
  }
  
  @Override
  public String toString() {
    TextBuilder sb = new TextBuilder();
    int length= this.size;
    // For the values 1, 2, 3 this gives "1 2 3", with no trailing space.
    for(int i = 0; i < length; ++i)     {
      sb.appendInt(this.get(i));
      if(i < length - 1)       {
        sb.appendString(" ");
      }
    }
     return sb.toString();
  }
}
