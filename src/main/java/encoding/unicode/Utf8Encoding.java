/*
 * Provides UTF-8 encoding and decoding with an optional three-byte preamble, delegating each call
 * to a freshly built Utf8Encoder or Utf8Decoder that takes the current fallback. The constructor
 * picks throwing or replacement fallbacks for both directions from one flag. DecoderImpl wraps
 * either a UTF-8 or a UTF-16 decoder and is shared with UnicodeEncoding.
 */
package encoding.unicode;

import app.convert.ArgumentOutOfRangeException;
import codec.bytes.decode.DelegatingDecoder;
import codec.bytes.decode.Utf16Decoder;
import codec.bytes.decode.Utf8Decoder;
import codec.unicode.Utf8Encoder;

public class Utf8Encoding extends TextEncoding {
  private boolean emitPreamble;

  /**
   * One constructor wraps a UTF-8 decoder for getDecoder here; the public one wraps a Utf16Decoder
   * in the given byte order for UnicodeEncoding.
   */
  static class DecoderImpl extends DelegatingDecoder {
    protected DecoderImpl(EncoderFallback fallback) {
      super(new Utf8Decoder(fallback));
    }

    public DecoderImpl(boolean bigEndian, EncoderFallback fallback) {
      super(new Utf16Decoder(bigEndian, fallback));
    }
  }

  public Utf8Encoding() {
    this(false, false);
  }

  public Utf8Encoding(boolean emitPreamble) {
    this(emitPreamble, false);
  }

  public Utf8Encoding(boolean emitPreamble, boolean throwOnInvalid) {
    super(65001);
    DecoderFallback decoder;
    EncoderFallback encoder;
    this.emitPreamble = emitPreamble;
    if (throwOnInvalid) {
      decoder = DecoderFallback.exception();
      encoder = EncoderFallback.exception();
    } else {
      decoder = DecoderFallback.replacement();
      encoder = EncoderFallback.replacement();
    }
    setFallbacks(decoder, encoder);
    this.bodyName = "utf-8";
    this.webName = "utf-8";
    this.headerName = "utf-8";
    this.displayName = "Unicode (UTF-8)";
    this.mailDisplay = true;
    this.mailSave = true;
    this.browserDisplay = true;
    this.browserSave = true;
    this.codePage = 1200;
  }

  @Override
  public int getMaxByteCount(int charCount) {
    if (charCount >= 0) {
      // Three bytes per char with one char of slack; for example 2 chars give (2 + 1) * 3 = 9.
      return (charCount + 1) * 3;
    }
    throw new ArgumentOutOfRangeException("charCount", "Non-negative number required.");
  }

  @Override
  public int getMaxCharCount(int byteCount) {
    if (byteCount >= 0) {
      // At most one char per byte, plus one spare.
      return byteCount + 1;
    }
    throw new ArgumentOutOfRangeException("byteCount", "Non-negative number required.");
  }

  @Override
  public byte[] getPreamble() {
    if (this.emitPreamble) {
      // The UTF-8 encoding of the byte-order mark U+FEFF, returned only when the instance was
      // built to emit it.
      return new byte[]{-17, -69, -65};
    }
    return new byte[0];
  }

  @Override
  public boolean equals(Object obj) {
    Utf8Encoding other;
    if (obj instanceof Utf8Encoding) {
      other = (Utf8Encoding) obj;
    } else {
      other = null;
    }
    // Two instances match only when variant, preamble setting and both fallbacks all agree.
    return other != null && this.variant == other.variant && this.emitPreamble == other.emitPreamble && getDecoderFallback().equals(other.getDecoderFallback()) && getEncoderFallback().equals(other.getEncoderFallback());
  }

  @Override
  public int getByteCount(char[] chars, int index, int count) {
    return new Utf8Encoder(getEncoderFallback()).encode(chars, index, count);
  }

  @Override
  public int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
    return new Utf8Encoder(getEncoderFallback()).encodeTo(chars, charIndex, charCount, bytes, byteIndex);
  }

  @Override
  public int hashCode() {
    return super.hashCode();
  }

  @Override
  public int getCharCount(byte[] bytes, int index, int count) {
    return new Utf8Decoder(getDecoderFallback()).decodeAll(bytes, index, count);
  }

  @Override
  public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
    return new Utf8Decoder(getDecoderFallback()).decodeComplete(bytes, byteIndex, byteCount, chars, charIndex);
  }

  @Override
  public Decoder getDecoder() {
    return new DecoderImpl(getDecoderFallback());
  }
}
