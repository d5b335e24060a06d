/*
 * Decodes binary decisions from a byte array with a range coder: range is the current interval
 * width and code holds the bits read so far, compared against the split shifted up by 16. Each
 * decode renormalizes first, then narrows range and code by the split; the tree, fixed-width and
 * signed readers all build on decodeBit.
 */
package app.codec.rangecoder;

import a.a.a.x5.b.a.array.ConvertUtil;
import app.convert.Disposable2;
import app.image.buffer.CoefTables;
import app.image.codec2.BitReader;
import app.io.files.ByteArraySource;
import app.io.files.Stream;

public class RangeDecoder implements Disposable2
{
  private int range = 255;
  private int bitCount = -16;
  private final Stream input;
  private final BitReader reader;
  private long code;

  RangeDecoder(byte[] data)
  {
    this.input = new ByteArraySource(data);
    this.reader = new BitReader(this.input);
    this.code = this.reader.readInt24(true);
  }

  /**
   * Shifts range and code left by the table amount for the current range and refills 16 bits once
   * bitCount reaches zero; once input runs out zeros shift in instead. The shifted code is
   * returned, not stored, so the caller must write code back.
   */
  private long normalize()
  {
    int i = CoefTables.normShift[this.range] & 0xFF;
    int j = this.bitCount;
    long l = this.code;
    this.range <<= i;
    l <<= i;
    j += i;
    if ((j >= 0) && (this.input.getPosition() < this.input.getLength()))
    {
      l |= this.reader.readInt16(true) << j;
      j -= 16;
    }
    this.bitCount = j;
    return l;
  }

  final byte decodeBit(int probability)
  {
    long l = normalize();

    // Example: range 255 and probability 128 give split (254*128>>8)+1 = 128; bit 0 leaves range
    // 128, bit 1 leaves range 127 and subtracts the split from code.
    int i = ((this.range - 1) * probability >> 8) + 1;
    long split = i << 16;
    boolean bit = l >= split;

    this.range = (bit ? this.range - i : i);
    this.code = (bit ? l - split : l);
    return ConvertUtil.toByte(bit);
  }

  /**
   * Reads one bit per nonzero probability, most significant first; the first zero entry ends the
   * read, so trailing zeros yield fewer bits.
   */
  final int decodeBitTree(byte[] probs)
  {
    int i = 0;
    int j = probs.length;
    for (int k = 0; k < j; k++)
    {
      int m = probs[k] & 0xFF;
      if (m == 0)
        break;
      i = (i << 1) + (decodeBit(m) & 0xFF);
    }
    return i;
  }

  @Override
  public void dispose()
  {
    this.input.dispose();
  }

  /**
   * Walks from node 0: a positive entry names the next node, while zero or a negative entry ends
   * the walk and its negation is the symbol.
   */
  final int decodeTree(byte[][] tree, byte[] probs)
  {
    byte b1 = 0;
    do
    {
      b1 = tree[b1][(decodeBit(probs[b1] & 0xFF) & 0xFF)];
    }
    while (b1 > 0);
    return -b1;
  }

  final int decodeFixed(int probability)
  {
    long l = normalize();

    int i = ((this.range - 1) * probability >> 8) + 1;
    long split = i << 16;
    if (l >= split)
    {
      this.range -= i;
      this.code = l - split;
      return 1;
    }
    this.range = i;
    this.code = l;
    return 0;
  }

  /**
   * A zero flag returns 0 without reading a magnitude; otherwise numBits magnitude bits follow,
   * then a sign bit where 1 means negative.
   */
  final int decodeSigned(int numBits)
  {
    if ((decodeBit(128) & 0xFF) == 0)
      return 0;
    int i = decodeDirectBits(numBits);
    if ((decodeBit(128) & 0xFF) != 0)
      return -i;
    return i;
  }

  final int decodeDirectBits(int numBits)
  {
    int i = 0;
    int j = numBits;
    while (j-- > 0)
      i = i << 1 | decodeBit(128) & 0xFF;
    return i;
  }

  final byte decodeHalfBit()
  {
    return decodeBit(128);
  }
}
