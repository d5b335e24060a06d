/*
 * Provides UTF-16 in either byte order, with an optional preamble. The constructor fixes the
 * endianness, the decoder fallback and the names. Byte counts are worked out by arithmetic alone,
 * at two bytes per char. Char counting and decoding each build a Utf16Decoder per call with the
 * stored endianness and fallback. getString chains the two: getCharCount sizes the array, then
 * decodeChars fills it. Encoding checks every range and the free space before handing the work to
 * a Utf16Encoder.
 */
package app.text.buffer;

import app.charset.iso2022.JdkGb18030Encoding;
import app.encode.Utf16Encoder;
import app.fax.tasks.Marker;
import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.NullArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import charset.decode.Utf16Decoder;

/**
 * UTF-16 encoding of characters.
 */
@Marker
public class UnicodeEncoding extends JdkGb18030Encoding {
  private boolean bigEndian;
  private boolean byteOrderMark;

  public UnicodeEncoding(boolean bigEndian,
      boolean byteOrderMark) {
    this(bigEndian, byteOrderMark, false);
  }

  public UnicodeEncoding(boolean bigEndian,
      boolean byteOrderMark,
      boolean allowInvalid) {
    super(bigEndian ? 1201 : 1200);
    this.setFallbacks(null, allowInvalid
        ? new ThrowingDecoderFallback()
        : new ReplacementFallback("\uFFFD"));

    this.bigEndian = bigEndian;
    this.byteOrderMark = byteOrderMark;
    // The mail/news display flag is set only for the little-endian form.
    this.isMailNewsDisplay = !bigEndian;

    if (this.bigEndian) {
      this.encodingName = "Unicode (Big-Endian)";
      this.webName = "unicodeFFFE";
      this.bodyName = this.webName;
      this.headerName = this.bodyName;
    } else {
      this.encodingName = "Unicode";
      this.webName = "utf-16";
      this.bodyName = this.webName;
      this.headerName = this.bodyName;
    }


    this.codePage = bigEndian ? 1201 : 1200;
  }

  private int decodeChars(byte[] bytes, int byteIndex, int byteCount, char[] target, int charIndex) {
    Utf16Decoder decoder = new Utf16Decoder(this.bigEndian, this.getDecoderFallback());
    return decoder.decodeEnd(bytes, byteIndex, byteCount, target, charIndex);
  }

  @Override
  public int getMaxByteCount(int charCount) {
    if (charCount < 0) {
      throw new ArgumentOutOfRangeException("charCount", "Non-negative number required.");
    } else {
      // Done in long so the multiply does not wrap before the cast: 5 chars give 2 * 6 = 12 bytes.
      long byteCount = 2L * ((long) charCount + 1L);
      return (int) byteCount;
    }
  }

  @Override
  public String getString(byte[] bytes, int index, int count) {
    // With count 0 the bytes are never read, so no range or null check happens on this path.
    if (count == 0) {
      return StringUtils2.EMPTY;
    } else {
      // Decoding happens in two passes, one to count and one to fill an array of exactly that
      // size.
      char[] finalChars = new char[this.getCharCount(bytes, index, count)];
      this.decodeChars(bytes, index, count, finalChars, 0);
      return StringUtils2.charsToString(finalChars);
    }
  }

  @Override
  public int getMaxCharCount(int byteCount) {
    if (byteCount < 0) {
      throw new ArgumentOutOfRangeException("byteCount", "Non-negative number required.");
    } else {
      // Half the bytes, plus one for an odd trailing byte, plus one: 7 bytes give 3 + 1 + 1 = 5.
      long charCount = (long) (byteCount >> 1) + (long) (byteCount & 1) + 1L;
      return (int) charCount;
    }
  }

  @Override
  public ByteDecoder getEncoder() {
    return new UTF8Encoding.UTF8Encoder(this.bigEndian, this.getDecoderFallback());
  }

  @Override
  public byte[] getPreamble() {
    // The two preamble bytes come in opposite order for the two endiannesses. A new array is built
    // on each call, and it is empty when byteOrderMark is false.
    return this.byteOrderMark ? (this.bigEndian ? new byte[]{-2, -1} : new byte[]{-1, -2}) : new byte[0];
  }

  @Override
  public int getBytes(String s, int charIndex, int charCount, byte[] bytes, int byteIndex) {
    if (s == null) {
      throw new NullArgumentException("s");
    } else {
      // Range checks are left to the char[] overload.
      char[] chars = StringUtils2.toCharArray(s);
      return this.getBytes(chars, charIndex, charCount, bytes, byteIndex);
    }
  }

  @Override
  public int getCharCount(byte[] bytes, int index, int count) {
    if (bytes == null) {
      throw new NullArgumentException("bytes");
    } else if (index >= 0 && index <= bytes.length) {
      if (count >= 0 && count <= bytes.length - index) {
        Utf16Decoder decoder = new Utf16Decoder(this.bigEndian, this.getDecoderFallback());
        return decoder.decode(bytes, index, count);
      } else {
        throw new ArgumentOutOfRangeException("count", "ArgRange_Array");
      }
    } else {
      throw new ArgumentOutOfRangeException("index", "ArgRange_Array");
    }
  }

  @Override
  public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
    return this.decodeChars(bytes, byteIndex, byteCount, chars, charIndex);
  }

  @Override
  public int getByteCount(char[] chars, int index, int count) {
    if (chars == null) {
      throw new NullArgumentException("chars");
    } else if (index >= 0 && index <= chars.length) {
      if (count >= 0 && count <= chars.length - index) {
        // Nothing is decoded: every char counts as two bytes, so 3 chars give 6.
        return count << 1;
      } else {
        throw new ArgumentOutOfRangeException("count", "ArgRange_Array");
      }
    } else {
      throw new ArgumentOutOfRangeException("index", "ArgRange_Array");
    }
  }

  @Override
  public int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
    if (chars == null) {
      throw new NullArgumentException("chars");
    } else if (bytes == null) {
      throw new NullArgumentException("bytes");
    } else if (charIndex >= 0 && charIndex <= chars.length) {
      if (charCount >= 0 && charCount <= chars.length - charIndex) {
        if (byteIndex >= 0 && byteIndex <= bytes.length) {
          int byteCount = bytes.length - byteIndex;
          // For an empty target, the space check below allows only charCount 0, and the encoder
          // then gets a one-byte scratch array.
          byte[] buffer = bytes.length == 0 ? new byte[1] : bytes;
          int byteCountCheck = charCount << 1;
          // Space is checked before encoding, so on failure this method writes nothing.
          if (byteCount < byteCountCheck) {
            throw new ArgumentException("Arg_InsufficientSpace");
          } else {
            new Utf16Encoder(this.bigEndian, this.getEncoderFallback())
                .encode(chars, charIndex, charCount, buffer, byteIndex);
            // The result is the computed charCount * 2, not a value reported by the encoder.
            return byteCountCheck;
          }
        } else {
          throw new ArgumentOutOfRangeException("byteIndex", "ArgRange_Array");
        }
      } else {
        throw new ArgumentOutOfRangeException("charCount", "ArgRange_Array");
      }
    } else {
      throw new ArgumentOutOfRangeException("charIndex", "ArgRange_Array");
    }
  }

  @Override
  public int getByteCount(String s) {
    if (s == null) {
      throw new NullArgumentException("s");
    } else {
      // Two bytes per char: "abc" gives 6.
      return s.length() << 1;
    }
  }
}
