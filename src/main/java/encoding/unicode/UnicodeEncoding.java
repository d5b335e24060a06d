/*
 * Encodes and decodes UTF-16 text in either byte order, with an optional byte-order mark. The
 * bigEndian flag set at construction is passed to every Utf16Encoder and Utf16Decoder built here.
 * The fallbacks set in the constructor are read back through getEncoderFallback and
 * getDecoderFallback on each call. Encoding and decoding calls each build a fresh coder, so no
 * decoding state carries over between calls; getDecoder is the way to get one reusable decoder.
 * Byte counts need no scan because every char becomes exactly two bytes.
 */
package encoding.unicode;

import app.convert.ArgumentException;
import app.convert.ArgumentNullException;
import app.convert.ArgumentOutOfRangeException;
import app.core.lib.runtime.compat.system.array.StringUtil;
import codec.bytes.decode.Utf16Decoder;
import codec.unicode.Utf16Encoder;

public class UnicodeEncoding extends TextEncoding {
  private boolean bigEndian;
  private boolean emitPreamble;

  public UnicodeEncoding() {
    this(false, true);
    this.bigEndian = false;
    this.emitPreamble = true;
  }

  public UnicodeEncoding(boolean bigEndian, boolean emitPreamble) {
    this(bigEndian, emitPreamble, false);
  }

  public UnicodeEncoding(boolean bigEndian, boolean emitPreamble, boolean throwOnInvalid) {
    super(bigEndian ? 1201 : 1200);
    // The throwOnInvalid flag chooses between a fallback that throws and one that substitutes
    // U+FFFD; the first fallback argument is passed as null.
    setFallbacks(null, throwOnInvalid ? new ExceptionFallback() : new ReplacementFallback("\uFFFD"));
    this.bigEndian = bigEndian;
    this.emitPreamble = emitPreamble;
    boolean mailDisplay;
    String name;
    if (bigEndian) {
      this.webName = "unicodeFFFE";
      this.displayName = "Unicode (Big-Endian)";
      this.bodyName = "unicodeFFFE";
      mailDisplay = false;
      name = "unicodeFFFE";
    } else {
      this.webName = "utf-16";
      this.displayName = "Unicode";
      this.bodyName = "utf-16";
      mailDisplay = true;
      name = "utf-16";
    }
    this.mailDisplay = mailDisplay;
    this.headerName = name;
    this.codePage = bigEndian ? 1201 : 1200;
  }

  /**
   * Shared by getString and getChars, which pass its result straight through.
   */
  private int decodeInternal(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
    return new Utf16Decoder(this.bigEndian, getDecoderFallback()).decodeComplete(bytes, byteIndex, byteCount, chars, charIndex);
  }

  @Override
  public int getMaxByteCount(int charCount) {
    if (charCount >= 0) {
      // Two bytes per char plus two spare, computed via long before the shift; for example 3 chars
      // give (3 + 1) << 1 = 8.
      return ((int) (((long) charCount) + 1)) << 1;
    }
    throw new ArgumentOutOfRangeException("charCount", "Non-negative number required.");
  }

  @Override
  public int getMaxCharCount(int byteCount) {
    if (byteCount >= 0) {
      // Half the bytes, plus one for an odd trailing byte, plus one spare; for example 5 bytes
      // give 2 + 1 + 1 = 4.
      return (int) (((long) (byteCount >> 1)) + ((long) (byteCount & 1)) + 1);
    }
    throw new ArgumentOutOfRangeException("byteCount", "Non-negative number required.");
  }

  @Override
  public byte[] getPreamble() {
    // The mark is U+FEFF written in the chosen byte order, so a reader can tell the order from the
    // first two bytes.
    if (!this.emitPreamble) {
      return new byte[0];
    } else if (this.bigEndian) {
      return new byte[]{-2, -1};
    } else {
      return new byte[]{-1, -2};
    }
  }

  @Override
  public String getString(byte[] bytes, int index, int count) {
    // An empty count returns before getCharCount validates the arguments, so even a null array
    // yields the empty string here.
    if (count == 0) {
      return StringUtil.EMPTY;
    }
    // Decodes twice: once to size the array exactly, then again to fill it.
    char[] charOut = new char[getCharCount(bytes, index, count)];
    decodeInternal(bytes, index, count, charOut, 0);
    return StringUtil.fromChars(charOut);
  }

  @Override
  public int getByteCount(char[] chars, int index, int count) {
    if (chars == null) {
      throw new ArgumentNullException("chars");
    } else if (index >= 0 && index <= chars.length) {
      int len = chars.length - index;
      if (count >= 0 && count <= len) {
        // Each UTF-16 code unit is two bytes, so the count is doubled without reading the chars; 5
        // chars give 10.
        return count << 1;
      }
      throw new ArgumentOutOfRangeException("count", "ArgRange_Array");
    } else {
      throw new ArgumentOutOfRangeException("index", "ArgRange_Array");
    }
  }

  @Override
  public int getBytes(String s, int charIndex, int charCount, byte[] bytes, int byteIndex) {
    if (s != null) {
      return getBytes(StringUtil.toCharArray(s), charIndex, charCount, bytes, byteIndex);
    }
    throw new ArgumentNullException("s");
  }

  @Override
  public int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
    if (chars == null) {
      throw new ArgumentNullException("chars");
    } else if (bytes == null) {
      throw new ArgumentNullException("bytes");
    } else if (charIndex < 0 || charIndex > chars.length) {
      throw new ArgumentOutOfRangeException("charIndex", "ArgRange_Array");
    } else if (charCount >= 0 && charCount <= chars.length - charIndex) {
      int availableBytes;
      if (byteIndex < 0 || byteIndex > bytes.length) {
        throw new ArgumentOutOfRangeException("byteIndex", "ArgRange_Array");
      }
      availableBytes = bytes.length - byteIndex;
      if (bytes.length == 0) {
        bytes = new byte[1];
      }
      int byteCount = charCount << 1;
      // The whole output must fit before the encoder is called, so a short buffer throws with the
      // destination untouched.
      if (availableBytes >= byteCount) {
        new Utf16Encoder(this.bigEndian, getEncoderFallback()).encodeTo(chars, charIndex, charCount, bytes, byteIndex);
        return byteCount;
      }
      throw new ArgumentException("Arg_InsufficientSpace");
    } else {
      throw new ArgumentOutOfRangeException("charCount", "ArgRange_Array");
    }
  }

  @Override
  public int getCharCount(byte[] bytes, int index, int count) {
    if (bytes == null) {
      throw new ArgumentNullException("bytes");
    } else if (index < 0 || index > bytes.length) {
      throw new ArgumentOutOfRangeException("index", "ArgRange_Array");
    } else if (count < 0 || count > bytes.length - index) {
      throw new ArgumentOutOfRangeException("count", "ArgRange_Array");
    } else {
      return new Utf16Decoder(this.bigEndian, getDecoderFallback()).decodeAll(bytes, index, count);
    }
  }

  @Override
  public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
    return decodeInternal(bytes, byteIndex, byteCount, chars, charIndex);
  }

  @Override
  public Decoder getDecoder() {
    // Reuses the UTF-8 class's decoder wrapper through its constructor that wraps a Utf16Decoder
    // in this byte order.
    return new Utf8Encoding.DecoderImpl(this.bigEndian, getDecoderFallback());
  }
}
