/*
 * Holds one frame's offset, length and data object; decoders set the offset when reading the page
 * table and store the decoded image as data. copyInto, assign, copy and copyValue all copy the
 * three fields and share the data reference.
 */
package a.a.a.x5.b.a.decode2;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.convert.BaseHolder;

/**
 * Represents one frames data bounderies within the dicom stream.
 */
public class PageEntry extends BaseHolder<PageEntry> {
  private long offset;

  private long length;

  private Object data;

  public PageEntry() {
    super();
  }

  /**
   * Copies this entry's values into the given entry.
   */
  public void copyInto(PageEntry target) {
    target.offset = offset;
    target.length = length;
    target.data = data;
  }

  @Override
  public void assign(Object source) {
    // A source that is not a PageEntry throws ClassCastException.
    copyInto((PageEntry) source);
  }

  public long getOffset() {
    return offset;
  }

  public void setOffset(long value) {
    offset = value;
  }

  public void setLength(long value) {
    length = value;
  }

  public Object getData() {
    return data;
  }

  public PageEntry copy() {
    PageEntry copy = null;
    copy = new PageEntry();
    copyInto(copy);
    return copy;
  }

  public void setData(Object value) {
    data = value;
  }

  @Override
  public boolean equals(Object obj) {
    if (ArrayUtil.referenceEquals(null, obj)) {
      return false;
    }
    if (ArrayUtil.referenceEquals(this, obj)) {
      return true;
    }
    if (!(obj instanceof PageEntry)) {
      return false;
    }
    PageEntry other = ((PageEntry) (obj));
    // Entries with null data are never equal to anything except themselves.
    return ((((this.data != null) && this.data.equals(other.data)) && (this.length == other.length)) && (this.offset == other.offset));
  }

  @Override
  public int hashCode() {
    // Bitwise AND of the two fields: offset 6 and length 3 give 2.
    return (int) (length & offset);
  }

  @Override
  public Object copyValue() {
    return copy();
  }
}
