/*
 * Converts between chars and a double-byte code page through a table supplied by each subclass.
 * toBytes holds two bytes per char. toChars is indexed either by a one-byte code or by a lead and
 * trail byte combined, and leadByteFlags marks which bytes start a pair. countBytes and encode
 * read the same toBytes entries, so the count matches what encode writes, and decode tracks
 * whether a lead byte is pending.
 */
package a.a.a.x5.c.b.k.iso2022;

import app.convert.ArgumentNullException;
import app.convert.ArgumentOutOfRangeException;
import encoding.unicode.TextEncoding;

abstract class DbcsCodec extends TextEncoding
  {
  public DbcsCodec(int codepage)
    { super(codepage); }

  @Override
  public int maxBytes(int l)
    {
    if (l < 0) throw new ArgumentOutOfRangeException("charCount");
    // Worst case is two bytes per char, so a count of 5 gives 10.
    return l << 1;
    }

  @Override
  public int maxChars(int l)
    {
    if (l < 0) throw new ArgumentOutOfRangeException("byteCount");
    // Each byte yields at most one char, since a pair decodes to one char.
    return l;
    }

  abstract CodecTable table();  
  abstract boolean[] leadByteFlags();

  @Override
  public int countBytes(char[] chars, int i, int l)
    {
    if (chars == null) throw new ArgumentNullException("chars");
    if (i < 0 || i > chars.length) throw new ArgumentOutOfRangeException("index");
    if (l < 0 || i + l > chars.length) throw new ArgumentOutOfRangeException("count");

    int n = 0;
    CodecTable t = table();

    while (l-- > 0)
      {
      char c = chars[i++];
      // A zero high byte in the pair at index c*2 means the char encodes as a single byte.
      if (t.toBytes[c << 1] == 0)
        n++;
      else
        n += 2;
      }

    return n;
    }

  @Override
  public int encode(char[] chars, int i, int l, byte[] bytes, int j)
    {
    int le = i + l;
    int start = j;
    CodecTable t = table();

    while (i < le)
      {
      char c = chars[i++];
      int o = c << 1;
      byte h = t.toBytes[o];
      byte b = t.toBytes[o + 1];
      // The high byte is written only when nonzero, matching the one-or-two count from countBytes.
      if (h != 0)
        bytes[j++] = h;
      bytes[j++] = b;
      }

    return j - start;    
    }

  @Override
  public int countChars(byte[] bytes, int i, int l)
    {
    if (bytes == null) throw new ArgumentNullException("bytes");
    if (i < 0 || i > bytes.length) throw new ArgumentOutOfRangeException("index");
    if (l < 0 || i + l > bytes.length) throw new ArgumentOutOfRangeException("count");

    // Flush is passed as true so a trailing lead byte is counted, as decode maps it too.
    return getDecoder().getCharCount(bytes, i, l, true);
    }

  @Override
  public int decode(byte[] bytes, int i, int l, char[] chars, int j)
    {
    if (bytes == null) throw new ArgumentNullException("bytes");
    if (chars == null) throw new ArgumentNullException("chars");

    if (i < 0 || i > bytes.length) throw new ArgumentOutOfRangeException("byteIndex");
    if (l < 0 || i + l > bytes.length) throw new ArgumentOutOfRangeException("byteCount");
    if (j < 0 || j > chars.length) throw new ArgumentOutOfRangeException("charIndex");

    int le = i + l, n = 0;
    boolean dbcs = false;
    int cp = 0, off = 0;

    while (i < le)
      {
      if (dbcs)
        {
        // The pending lead byte becomes the high half, so lead 0x81 and trail 0x40 look up
        // toChars[0x8140].
        cp = ((cp & 0xff) << 8) | (bytes[i] & 0xff);
        chars[j++] = table().toChars[cp];
        n++;
        dbcs = false;
        }
      else
        {
        // The byte is sign-extended here and masked with 0xff wherever it is used as an index.
        cp = bytes[i];
        if (leadByteFlags()[cp & 0xff])
          dbcs = true;
        else
          {
          chars[j++] = table().toChars[cp & 0xff];
          n++;
          }
        }
      i++;
      }

    // a lead byte at the end of the input is mapped on its own
    if (dbcs)
      {
      chars[j++] = table().toChars[cp & 0xff];
      n++;
      }

    return n;    
    }
  }
