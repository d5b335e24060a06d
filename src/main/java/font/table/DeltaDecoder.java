/*
 * Holds decoding and path-building helpers for font parsing. decodeDeltas turns a compact stream
 * of signed deltas into big-endian 16-bit running sums. decodeSymbol reads one symbol per call
 * from a BitReader through an adaptive Huffman tree and updates the tree after every symbol.
 * addMoveTo, addLineTo and addCurveTo take offsets relative to the current point in the font's
 * ParserState, advance that point, transform the result through the state's store and append a
 * segment to its buffer. The remaining static methods search byte arrays for patterns and parse
 * numbers in the current culture's format.
 */
package font.table;

import app.convert.ArgumentNullException;
import app.convert.DoubleUtils;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.convert.ProxySelector2;
import encoding.unicode.TextEncoding;
import app.calendar.format.CultureInfo;

class DeltaDecoder {
  private AdaptiveHuffmanTree table;
  private BitReader bitReader;

  public DeltaDecoder(BitReader bitReader, int elementsLength) {
    // The tree is sized by elementsLength and shared by every decodeSymbol call on this instance,
    // so each symbol decoded changes how the next one is read.
    this.table = new AdaptiveHuffmanTree(elementsLength);
    this.bitReader = bitReader;
  }

  public static byte[] decodeDeltas(byte[] encodedDeltas) {
    ByteReader reader = new ByteReader(encodedDeltas);
// The leading value gives the number of 16-bit values; each is the running sum of the decoded deltas, written high byte first.
    int count = reader.readUnsignedShort() & 0xffff;
    // The count is doubled because each value fills two bytes, so a count of 3 gives a 6-byte
    // result.
    count <<= 1;
    byte[] result = new byte[count];
    short u = 0;
    for (int l = 0; l < count; l++)
    {
      byte b = reader.readByte();
      int dx1 = (b & 0xff);
      short value;
      // A byte below 238 is the delta itself, so 100 gives 100.
      if (dx1 < 238)
      {
        value = (short)dx1;
      } else if (dx1 >= 248 && dx1 <= 255)
      {
        short dx2 = ((short)(reader.readByte() & 0xff));
        ProxySelector2.check((dx2 >= 0) && (dx2 < 238));
        value = ((short)((dx1 - 248) * 238 + dx2 + 238));
      } else if (dx1 >= 239 && dx1 <= 247)
      {
        short dx2 = ((short)(reader.readByte() & 0xff));
        ProxySelector2.check((dx2 >= 0) && (dx2 < 238));
        value = ((short)(-((dx1 - 239) * 238 + dx2)));
      } else
      {
        // Only byte 238 is left, which is -18 as a signed byte, and it is followed by a signed
        // 16-bit delta.
        ProxySelector2.check(b == -18);
        value = reader.readShort();
      }
      // The running sum is a short, so it wraps on overflow. Its high byte is written first, and
      // the extra l++ steps past the low byte.
      u += value;
      result[l] = (((byte) (u >> 8)));
      result[l + 1] = ((byte) u);
      l++;
    }
    return result;
  }

  static HintMask addSegmentAfterLast(TableSource font) {
    ParserState state = font.getHhea().getState();
    int lastSegInd;
    // The buffer is scanned backward so the most recent HintSegment is used, and the method
    // returns null when there is none.
    for (lastSegInd = state.getBuffer().getSegments().size() - 1; lastSegInd >= 0; lastSegInd--)
    {
      if (state.getBuffer().getSegments().get(lastSegInd) instanceof HintSegment)
      {
        HintSegment lastSeg = (HintSegment)state.getBuffer().getSegments().get(lastSegInd);
        HintMask newSeg = new HintMask(lastSeg.getStart(), lastSeg.getEnd());
        state.getBuffer().getSegments().add(newSeg);
        return newSeg;
      }
    }

    return null;
  }

  public static AffineMatrix3 addCurveTo(TableSource font, double dx1, double dy1, double dx2, double dy2, double dx3, double dy3) {
    ParserState state = font.getHhea().getState();
    double x = state.getContext().getX();
    double y = state.getContext().getY();
    x += dx1;
    y += dy1;
    double cx1 = x;
    double cy1 = y;
    x += dx2;
    y += dy2;
    double cx2 = x;
    double cy2 = y;
    x += dx3;
    y += dy3;
    double endX = x;
    double endY = y;
    // The current point is stored before the transform, so later relative offsets build on
    // untransformed coordinates.
    state.setContext(new Point2(x, y));
    x = cx1;
    y = cy1;
    double[] _cx1 = new double[]{0};
    double[] _cy1 = new double[]{0};
    // Both control points and the end point pass through the same store transform before the
    // segment is built.
    state.getStore().transformPoint(x, y, _cx1, _cy1);
    cx1 = _cx1[0];
    cy1 = _cy1[0];
    x = cx2;
    y = cy2;
    double[] _cx2 = new double[]{0};
    double[] _cy2 = new double[]{0};
    state.getStore().transformPoint(x, y, _cx2, _cy2);
    cx2 = _cx2[0];
    cy2 = _cy2[0];
    x = endX;
    y = endY;
    double[] _x1 = new double[]{0};
    double[] _y1 = new double[]{0};
    state.getStore().transformPoint(x, y, _x1, _y1);
    x = _x1[0];
    y = _y1[0];
    AffineMatrix3 seg = new AffineMatrix3(cx1, cy1, cx2, cy2, x, y);
    state.getBuffer().getSegments().add(seg);

    return seg;
  }

  public static HintSegment addMoveTo(TableSource font, double dx, double dy) {
    ParserState state = font.getHhea().getState();
    // The current point moves by the offset first, and only the copy placed in the segment is
    // transformed.
    state.setContext(new Point2(state.getContext().getX() + dx, state.getContext().getY() + dy));
    double x = state.getContext().getX(), y = state.getContext().getY();
    double[] _x1 = new double[]{0};
    double[] _y1 = new double[]{0};
    state.getStore().transformPoint(x, y, _x1, _y1);
    x = _x1[0];
    y = _y1[0];
    HintSegment seg = new HintSegment(x, y);
    state.getBuffer().getSegments().add(seg);

    return seg;
  }

  private static boolean isDigitByte(byte b) {
    byte[] encoded = new byte[]{b};
    double[] parsedDouble = new double[]{0};
    String decoded = TextEncoding.getDefault().decode(encoded);

    return DoubleUtils.tryParse(decoded, parsedDouble);
  }

  public static LineSegment addLineTo(TableSource font, double dx, double dy) {
    ParserState state = font.getHhea().getState();
    state.setContext(new Point2(state.getContext().getX() + dx, state.getContext().getY() + dy));
    double x = state.getContext().getX(), y = state.getContext().getY();
    double[] _x1 = new double[]{0};
    double[] _y1 = new double[]{0};
    state.getStore().transformPoint(x, y, _x1, _y1);
    x = _x1[0];
    y = _y1[0];
    LineSegment seg = new LineSegment(x, y);
    state.getBuffer().getSegments().add(seg);

    return seg;
  }

  public static boolean matchesAt(byte[] arr, int index, byte[] pattern) {
    // The method returns false when the pattern would run past the end of arr, so callers may try
    // any start index.
    if ((pattern.length + index) > arr.length)
    {
      return false;
    }

    for (int i = index; i < (pattern.length + index); i++)
    {
      if (arr[i] != pattern[i - index])
      {
        return false;
      }
    }

    return true;
  }

  public static boolean startsWithNumber(byte[] encoded, int index) {
    byte first2;
    // A leading minus counts only when a byte follows it, and the test then applies to that byte.
    // For example "-5" passes, while a lone "-" at the end fails.
    if (((char)(encoded[index] & 0xff)) == '-')
    {
      if ((index + 1) > (encoded.length - 1)) return false;
      first2 = encoded[index + 1];
    } else
    {
      first2 = encoded[index];
    }

    // The byte is decoded and parsed on its own, so any single byte that parses as a number
    // passes.
    return isDigitByte(first2);
  }

  public static String normalizeSeparators(String source) {
    // Both '.' and ',' become the current culture's decimal separator, so either form can be
    // parsed.
    return StringUtil.replace(StringUtil.replace(source, ".",
        CultureInfo.getCurrent().getNumberFormat().getNumberDecimalSeparator()), ",",
        CultureInfo.getCurrent().getNumberFormat().getNumberDecimalSeparator());
  }

  public static byte[] decompress(byte[] data) {
    if (data == null)
    {
      throw new ArgumentNullException("data");
    } else
    {
      return new LzDecoder().decompress(data);
    }
  }

  public static boolean containsSequence(byte[] element, byte[] sequence) {
    if (element.length < sequence.length) return false;

    // matchesAt rejects start positions too close to the end, so this loop can safely try every
    // index.
    for (int i = 0; i < element.length; i++)
    {
      if (matchesAt(element, i, sequence))
      {
        return true;
      }
    }

    return false;
  }

  public static double parseNumber(String digits) {
    // The result stays -Double.MAX_VALUE unless tryParseAt writes a parsed value into it.
    double[] result = new double[]{-Double.MAX_VALUE};
    DoubleUtils.tryParseAt(normalizeSeparators(digits.toString()), 167, CultureInfo.getCurrent(), result);
    return result[0];
  }

  public final short decodeSymbol() {
    // Decoding starts at node 1 and follows one bit per step, 1 to the right child and 0 to the
    // left, until it reaches a node whose symbol is not negative.
    short node = 1;

    do
    {
      if (bitReader.readBit())
      {
        node = table.nodes[node].right;
      } else
      {
        node = table.nodes[node].left;
      }
      short sym = table.nodes[node].symbol;
      if (sym >= 0)
      {
        // The tree is updated for the decoded node before returning, so the next call reads with
        // the updated tree.
        table.update(node);
        return sym;
      }
    }
    while (true);
  }
}
