/*
 * Packs bits into a caller-supplied byte array, most significant bit first. A caller sets the bit
 * under the current mask with accumulate, then moves to the next bit with shiftBit, which stores
 * each completed byte and steps to the next index. Calling flush stores a partly filled byte.
 */
package app.util;

public class BitStream   {
  private byte[] buffer;
  private int currentByte;
  private int mask;
  private int index;

  public BitStream(byte[] buffer)    {
    this.buffer = buffer;
    this.reset();
  }

  private void reset()    {
    this.mask = 128;
    this.currentByte = 0;
  }

  private void flushByte()    {
    this.buffer[this.index] = (byte)this.currentByte;
  }

  public void accumulate()    {
    // The cast and the 255 mask keep a mask of 128 as +128 rather than -128, so the bit is added
    // as an unsigned value.
    this.currentByte += (byte)this.mask & 255;
  }

  public void setIndex(int i)    {
    // Stores any pending partial byte before the index moves, so its bits are not lost.
    this.flush();
    this.reset();
    this.index = i;
  }

  public void shiftBit()    {
    boolean x = this.mask == 1;
    if(x)
      {
      this.flushByte();
      this.setIndex(this.index + 1);
      }
    else
      this.mask >>= 1;
  }

  public void flush()    {
    // Stores only after at least one shiftBit since the last reset, and never past the end of the
    // buffer.
    if(this.mask != 128 && this.index < this.buffer.length)
      this.flushByte();
  }
}
