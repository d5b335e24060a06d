/*
 * Keeps cross-reference entries in a list indexed by entry id, where each slot holds null, a
 * single entry, or a GrowableArrayList of entries that share the id but differ under
 * ByIdComparator. add, remove, contains and findEntry go straight to the slot for an id. size,
 * writeEntries and toEntryArray walk every slot through EntryIterator, so their cost grows with
 * the highest id stored. Iteration yields entries in ascending id order and, within one id, in
 * insertion order.
 */
package app.page;

import app.collections3.ElementCollection;
import app.collections3.ElementEnumerator;
import app.collections3.GrowableArrayList;
import app.convert.ArrayView;
import app.value.ValueConverter;
import pdf.xref.registry.XRefEntry;
import pdf.xref.registry.XRefEntry.ByIdComparator;

import java.util.Iterator;

/**
 * The IndexedEntrySet class provides a collection of XRefEntry objects, stored in buckets indexed by the entry id.
 *
 */
public class IndexedEntrySet implements ElementCollection<XRefEntry>
{
  /**
   * Padded with nulls up to the largest id added; removal never shortens it.
   */
  private GrowableArrayList buckets = new GrowableArrayList();
  private static ByIdComparator COMPARATOR = new ByIdComparator();
  /**
   * Largest id ever added; remove does not lower it.
   */
  private int maxIndex = 0;

  public int add(XRefEntry value)
  {
    // Example: adding an entry with id 5 to an empty set pads buckets to six slots and stores it
    // in slot 5; a second id 5 entry that compares unequal turns slot 5 into a two-item list.
    int index = value.getId();
    if (maxIndex < index)
    {
      maxIndex = index;
    }
    while (buckets.size() <= index)
    {
      buckets.appendItem(null);
    }
    if (buckets.itemAt(index) == null)
    {
      buckets.setAt(index, value);
    }
    else
    {
      GrowableArrayList array;

      if (buckets.itemAt(index) instanceof GrowableArrayList)
      {
        array = ValueConverter.coerceTo(buckets.itemAt(index), GrowableArrayList.class);
      }
      else
      {
        array = new GrowableArrayList();

        array.appendItem(buckets.itemAt(index));
        buckets.setAt(index, array);
      }
      Iterator iterator = array.elementIterator();
      Object current;

      // An entry equal under the comparator is already present, so nothing is appended; the id is
      // returned either way.
      while (iterator.hasNext() == true)
      {
        current = iterator.next();
        if (COMPARATOR.compare(current, value) != 0)
        {
          continue;
        }
        return index;
      }
      array.appendItem(value);
    }
    return index;
  }

  @Override
  public void writeEntries(ArrayView outArray, int startIndex)
  {
    Iterator iterator;

    iterator = this.iterator();
    XRefEntry current;

    // Entries are copied in iteration order into consecutive positions from startIndex onward.
    int index = startIndex;
    while (iterator.hasNext() == true)
    {
      current = (XRefEntry) iterator.next();
      outArray.setValue(current, index);
      index++;
    }
  }

  @Override
  public ElementEnumerator elementIterator()
  {
    return new EntryIterator(this);
  }

  @Override
  public Iterator iterator()
  {
    return this.elementIterator();
  }

  public void addAll(ElementCollection addArray)
  {
    Iterator iterator = addArray.elementIterator();
    while (iterator.hasNext() == true)
    {
      Object current = iterator.next();
      if (current instanceof XRefEntry)
      {
        this.add(ValueConverter.coerceTo(current, XRefEntry.class));
      }
    }
  }

  @Override
  public Object getSyncRoot()
  {
    return buckets.getSyncRoot();
  }


  public boolean contains(XRefEntry entry)
  {
    int id = entry.getId();
    // An id beyond the padded list, or a null slot, reports false without comparing.
    if (buckets.size() > id)
    {
      if (buckets.itemAt(id) instanceof GrowableArrayList)
      {
        for (XRefEntry current : (Iterable<XRefEntry>) (Iterable) ValueConverter.coerceTo(buckets.itemAt(id), GrowableArrayList.class))
        {
          if (COMPARATOR.compare(current, entry) == 0)
          {
            return true;
          }
        }
        return false;
      }
      if (buckets.itemAt(id) != null && COMPARATOR.compare(buckets.itemAt(id), entry) == 0)
      {
        return true;
      }
    }
    return false;
  }

  @Override
  public int size()
  {
    // Counted by walking every slot rather than kept in a field, so each call is linear in the
    // number of slots.
    int count = 0;

    Iterator iterator = this.buckets.elementIterator();
    while (iterator.hasNext() == true)
    {
      Object current = iterator.next();
      if (current instanceof GrowableArrayList)
      {
        count += ValueConverter.coerceTo(current, GrowableArrayList.class).size();
      }
      else if (current != null)
      {
        count++;
      }
    }
    return count;
  }

  public int getMaxIndex()
  {
    return maxIndex;
  }

  public XRefEntry[] toEntryArray()
  {
    // Sized by size(), which walks the slots the same way the iterator does, so the two counts
    // agree.
    XRefEntry[] newObjects = new XRefEntry[this.size()];
    Iterator it = this.iterator();
    int i = 0;
    while (it.hasNext() == true)
    {
      newObjects[i] = (XRefEntry) it.next();
      i++;
    }
    return newObjects;
  }


  /**
   * Supports a simple iteration over a nongeneric collection.
   *
   */
  static final class EntryIterator implements ElementEnumerator
  {
	  private IndexedEntrySet owner;

	  public EntryIterator(IndexedEntrySet owner)
	  {
		  this.owner = owner;
	  }

	  /**
	   * bucket is the current slot index and slot the position inside that slot's list; slot -1
	   * means the current slot holds a single entry, and both start at -1, before the first slot.
	   */
	  private int bucket = -1;
      private int slot = -1;
      
      @Override
      public final boolean hasNext()
      {
          // Each call moves the cursor, so hasNext must be called once before each next. Trace for
          // slots [null, a, [b, c]]: successive calls land on (1,-1) giving a, (2,0) giving b,
          // (2,1) giving c, then slot 2 passes the list end and bucket 3 is past the last slot, so
          // false.
          if (bucket >= owner.buckets.size())
          {
              //  at the end of a collection
              return false;
          }
          if (slot >= 0)
          {
              //  advancing slots
              slot++;
              if (slot < ValueConverter.coerceTo(owner.buckets.itemAt(bucket), GrowableArrayList.class).size())
              {
                  return true;
              }
              slot = -1;
          }
          // advancing buckets
          while (true)
          {
              bucket++;
              if (bucket >= owner.buckets.size())
              {
                  return false;
              }
              if (owner.buckets.itemAt(bucket) != null)
              {
                  if (owner.buckets.itemAt(bucket) instanceof GrowableArrayList)
                  {
                      if (ValueConverter.coerceTo(owner.buckets.itemAt(bucket), GrowableArrayList.class).size() > 0)
                      {
                          slot = 0;
                      }
                      else
                      {
                          //  empty bucket
                          continue;
                      }
                  }
                  return true;
              }
          }
      }
      
      @Override
      public final Object next()
      {
          // Returns the element at the position the last hasNext moved to, without advancing.
          if (owner.buckets.itemAt(bucket) instanceof GrowableArrayList)
          {
        	  GrowableArrayList l = ValueConverter.coerceTo(owner.buckets.itemAt(bucket), GrowableArrayList.class);
              return l.itemAt(slot);
          }
          else
          {
              return owner.buckets.itemAt(bucket);
          }
      }

      @Override
      public final void remove()
      {
          throw new UnsupportedOperationException();
      }

      @Override
      public final void reset()
      {
          bucket = -1;
          slot = -1;
      }
  }
  public XRefEntry findEntry(int id, int generation)
  {
    if (id < buckets.size())
    {
      if (buckets.itemAt(id) instanceof GrowableArrayList)
      {
        for (XRefEntry current : (Iterable<XRefEntry>) (Iterable) ValueConverter.coerceTo(buckets.itemAt(id), GrowableArrayList.class))
        {
          // Matches on id and generation directly instead of going through the comparator.
          if (current.getId() == id && current.getGeneration() == generation)
          {
            return current;
          }
        }
        return null;
      }
      if (buckets.itemAt(id) instanceof XRefEntry)
      {
    	  XRefEntry ref = ValueConverter.coerceTo(buckets.itemAt(id), XRefEntry.class);
        if (ref.getId() == id && ref.getGeneration() == generation)
        {
          return ref;
        }
      }
    }
    return null;
  }

  public void remove(XRefEntry entry)
  {
    int id = entry.getId();
    if (id < buckets.size())
    {
      if (buckets.itemAt(id) instanceof GrowableArrayList)
      {
        GrowableArrayList array = ValueConverter.coerceTo(buckets.itemAt(id), GrowableArrayList.class);
        for(int i = 0; i < array.size(); i++)
        {
          Object current = array.itemAt(i);
          if (COMPARATOR.compare(current, entry) != 0)
          {
            continue;
          }
          array.removeAt(i);
          // A list left with one entry collapses back to a plain entry, so lists built by add keep
          // at least two items.
          if (array.size() == 1)
          {
            buckets.setAt(id, array.itemAt(0));
          }
          return;
        }
      }
      else if (buckets.itemAt(id) != null && COMPARATOR.compare(buckets.itemAt(id), entry) == 0)
      {
        // Clearing a single slot leaves the list length unchanged.
        buckets.setAt(id, null);
      }
    }
  }
    

}
