/*
 * Wraps a channel's byte block and reads signed 16-bit big-endian values from it, two bytes per
 * index, with index 4 as the constant; subclasses give names to the lower indices.
 */
package a.a.a.x5.colorfilter;

import app.fax.tasks.ObjectList;
import app.error.InvalidArgumentException;
import app.core.array.ChangeObserver;
import app.render.filter.DefaultFilter;
import app.geometry.util.BigEndianCodec;

public abstract class ChannelData {
  private byte[] data;
  public final ObjectList<ChangeObserver<DefaultFilter>> changed = new ChannelSubject(this);

  protected ChannelData(byte[] data) {
    this.data = data;
  }

  /**
   * Only the array reference is replaced; the changed list is not notified here.
   */
  public final void setData(byte[] data) {
    this.data = data;
  }

  public final byte[] getData() {
    return data;
  }

  public final short getConstant() {
    return getChannelValue(4);
  }

  protected final short getChannelValue(int i) {
    // Indices above 4 throw, so reading the constant needs at least ten bytes, since index 4 reads
    // bytes 8 and 9.
    if (i <= 4) {
      return BigEndianCodec.readShort(data, i << 1);
    }
    throw new InvalidArgumentException("Channel contains not more than 4 colors in each channel and 2 bytes of constant");
  }
}
