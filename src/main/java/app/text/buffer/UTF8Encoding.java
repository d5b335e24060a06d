/*
 * Configures an Encoding for UTF-8 and does its conversions by building a fresh Utf8Encoder or
 * Utf8Decoder on each call from the fallbacks current at that moment. A fallback changed later
 * therefore affects the next call but no earlier result. The constructor must set the fallbacks
 * before any counting or conversion runs. getEncoder is the one method that hands out a
 * longer-lived object: the nested adapter, which can also wrap a Utf16Decoder for UnicodeEncoding.
 */
package app.text.buffer;

import app.encode.Utf8Encoder;
import app.fax.tasks.Marker;
import charset.decode.DecoderAdapter;
import charset.decode.Utf16Decoder;
import charset.decode.Utf8Decoder;
import app.convert.ArgumentOutOfRangeException;

/**
 * Represents UTF-8 encoding of characters.
 */
@Marker
public class UTF8Encoding extends Encoding {
  private boolean emitBom;

  public UTF8Encoding() {
    this(false, false);
  }

  public UTF8Encoding(boolean emitBom) {
    this(emitBom, false);
  }

  /**
   * throwIfInvalid picks a matched pair of fallbacks. Both the encoder and the decoder fallback
   * are then either the throwing ones or the replacement ones, never a mix.
   */
  public UTF8Encoding(boolean emitBom, boolean throwIfInvalid) {
    super(65001);
    this.emitBom = emitBom;
    if (throwIfInvalid) {
      this.setFallbacks(EncoderFallback.getThrowFallback(), DecoderFallback.getThrowFallback());
    } else {
      this.setFallbacks(EncoderFallback.getUnicodeReplacement(), DecoderFallback.getUnicodeReplacement());
    }

    this.isMailNewsSave = true;
    this.headerName = "utf-8";
    this.webName = "utf-8";
    this.bodyName = "utf-8";
    this.encodingName = "Unicode (UTF-8)";
    this.isBrowserDisplay = true;
    this.isBrowserSave = true;
    this.isMailNewsDisplay = true;
    this.codePage = 1200;
  }

  @Override
  public int getMaxByteCount(int charCount) {
    if (charCount < 0) {
      throw new ArgumentOutOfRangeException("charCount", "Non-negative number required.");
    } else {
      // Worst-case size with one extra slot: 4 chars give (4 + 1) * 3 = 15 bytes.
      return (charCount + 1) * 3;
    }
  }

  @Override
  public int getMaxCharCount(int byteCount) {
    if (byteCount < 0) {
      throw new ArgumentOutOfRangeException("byteCount", "Non-negative number required.");
    } else {
      // One char per byte plus one, so an empty input still yields a bound of 1.
      return byteCount + 1;
    }
  }

  @Override
  public ByteDecoder getEncoder() {
    // Returns an adapter around a new Utf8Decoder using the current decoder fallback. Unlike
    // getChars, this adapter keeps its decoder across calls.
    return new UTF8Encoding.UTF8Encoder(this.getDecoderFallback());
  }


  @Override
  public byte[] getPreamble() {
    // A new array is built on each call, so a caller changing the result does not affect later
    // calls. With emitBom false the array is empty.
    return this.emitBom ? new byte[]{-17, -69, -65} : new byte[0];
  }


  @Override
  public int getCharCount(byte[] bytes, int index, int count) {
    return new Utf8Decoder(this.getDecoderFallback()).decode(bytes, index, count);
  }

  @Override
  public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
    Utf8Decoder decoder = new Utf8Decoder(this.getDecoderFallback());
    return decoder.decodeEnd(bytes, byteIndex, byteCount, chars, charIndex);
  }

  @Override
  public int getByteCount(char[] chars, int index, int count) {
    return new Utf8Encoder(this.getEncoderFallback()).getByteCount(chars, index, count);
  }


  @Override
  public boolean equals(Object value) {
    UTF8Encoding that = value instanceof UTF8Encoding ? (UTF8Encoding) value : null;
    // Two instances are equal only if dataFlags, emitBom and both fallbacks all match.
    return that != null && this.dataFlags == that.dataFlags && this.emitBom == that.emitBom && this.getDecoderFallback()
        .equals(that.getDecoderFallback()) && this.getEncoderFallback().equals(that.getEncoderFallback());
  }

  @Override
  public int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
    return new Utf8Encoder(this.getEncoderFallback()).encode(chars, charIndex, charCount, bytes, byteIndex);
  }

  @Override
  public int hashCode() {
    return super.hashCode();
  }

  @Marker
  static class UTF8Encoder extends DecoderAdapter {
    protected UTF8Encoder(DecoderFallback fallback) {
      super(new Utf8Decoder(fallback));
    }

    /**
     * Used by UnicodeEncoding.getEncoder, which wraps a Utf16Decoder with its own byte order
     * instead of a UTF-8 decoder.
     */
    public UTF8Encoder(boolean bigEndian, DecoderFallback fallback) {
      super(new Utf16Decoder(bigEndian, fallback));
    }
  }
}
