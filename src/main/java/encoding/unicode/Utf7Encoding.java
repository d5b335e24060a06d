/*
 * Provides a UTF-7 text encoding whose encoding work goes to a fresh Utf7Encoder and whose
 * decoding goes to a fresh Base64Decoder on each call. The constructor installs
 * Utf7DecoderFallback, whose buffer turns a single unrecognised byte into the char with the same
 * value, so decoding passes such bytes through rather than replacing them. The throwOnInvalid flag
 * is handed to the encoder and takes part in equals and hashCode.
 */
package encoding.unicode;

import app.convert.ArgumentException;
import app.convert.ArgumentNullException;
import app.convert.ArgumentOutOfRangeException;
import codec.bytes.decode.Base64Decoder;
import codec.unicode.Utf7Encoder;

public class Utf7Encoding extends TextEncoding {
  private boolean throwOnInvalid;

  static final class Utf7DecoderFallbackBuffer extends FallbackBuffer {
    private char fallbackChar = 0;
    /**
     * Minus one means no fallback is in progress; otherwise it counts chars still to hand out.
     */
    private int remaining = -1;
    private int count;

    private Utf7DecoderFallbackBuffer() {
    }

    // accessor for the private constructor
    Utf7DecoderFallbackBuffer(byte b) {
      this();
    }

    @Override
    public final boolean fallback(byte[] buffer, int index) {
      if (buffer == null) {
        throw new ArgumentNullException("bytesUnknown");
      } else if (index < 0 || buffer.length < index) {
        throw new ArgumentOutOfRangeException("index");
      } else if (this.remaining >= 0) {
        throw new ArgumentException("[UTF7DecoderFallbackBuffer.Fallback] Can't have recursive fallbacks");
      } else if (buffer.length != 1) {
        throw new ArgumentException("[UTF7DecoderFallbackBuffer.Fallback] Only possible fallback case should be 1 unknown byte");
      } else {
        // The byte is read unsigned, so 0xC3 becomes the char U+00C3; a zero byte gets no
        // replacement and false is returned.
        this.fallbackChar = (char) (buffer[0] & 255);
        if (this.fallbackChar == 0) {
          return false;
        }
        this.remaining = 1;
        this.count = 1;
        return true;
      }
    }

    @Override
    public final char getNextChar() {
      // Post-decrement hands out the stored char once (1 to 0); the next call returns zero and
      // leaves the counter at -1, the idle state.
      int i = this.remaining;
      this.remaining = i - 1;
      return i > 0 ? this.fallbackChar : 0;
    }

    @Override
    public final int getRemaining() {
      return this.remaining > 0 ? this.remaining : 0;
    }

    @Override
    public final void reset() {
      this.remaining = -1;
    }
  }

  static final class Utf7DecoderFallback extends DecoderFallback {
    private Utf7DecoderFallback() {
    }

    // accessor for the private constructor
    Utf7DecoderFallback(byte b) {
      this();
    }

    @Override
    public final int getMaxCharCount() {
      // Each unknown byte expands to at most the one char its buffer produces.
      return 1;
    }

    @Override
    public final FallbackBuffer createFallbackBuffer() {
      return new Utf7DecoderFallbackBuffer((byte) 0);
    }
  }

  public Utf7Encoding() {
    this(false);
  }

  public Utf7Encoding(boolean allowOptionals) {
    super(65000);
    this.throwOnInvalid = allowOptionals;
    this.webName = "utf-7";
    this.displayName = "Unicode (UTF-7)";
    this.bodyName = "utf-7";
    this.browserDisplay = true;
    this.browserSave = true;
    this.headerName = "utf-7";
    this.codePage = 1200;
    setDecoderFallback(new Utf7DecoderFallback((byte) 0));
  }

  @Override
  public int getMaxByteCount(int charCount) {
    if (charCount >= 0) {
      // Up to three bytes per char plus two extra; for example 4 chars give 4 * 3 + 2 = 14.
      return (charCount * 3) + 2;
    }
    throw new ArgumentOutOfRangeException("charCount", "Non-negative number required.");
  }

  @Override
  public int getMaxCharCount(int byteCount) {
    if (byteCount < 0) {
      throw new ArgumentOutOfRangeException("byteCount", "Non-negative number required.");
    } else if (byteCount == 0) {
      return 1;
    } else {
      return byteCount;
    }
  }

  @Override
  public boolean equals(Object obj) {
    Utf7Encoding other;
    if (obj instanceof Utf7Encoding) {
      other = (Utf7Encoding) obj;
    } else {
      other = null;
    }
    return other != null && this.throwOnInvalid == other.throwOnInvalid && getEncoderFallback().equals(other.getEncoderFallback()) && getDecoderFallback().equals(other.getDecoderFallback());
  }

  @Override
  public int getByteCount(char[] chars, int index, int count) {
    return new Utf7Encoder(this.throwOnInvalid, getEncoderFallback()).encode(chars, index, count);
  }

  @Override
  public int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
    return new Utf7Encoder(this.throwOnInvalid, getEncoderFallback()).encodeTo(chars, charIndex, charCount, bytes, byteIndex);
  }

  @Override
  public int hashCode() {
    int baseHash = super.hashCode();
    // Negating the base hash keeps it in step with equals, which also compares this flag.
    if (this.throwOnInvalid) {
      return -baseHash;
    }
    return baseHash;
  }

  @Override
  public int getCharCount(byte[] bytes, int index, int count) {
    return new Base64Decoder(getDecoderFallback()).decodeAll(bytes, index, count);
  }

  @Override
  public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
    return new Base64Decoder(getDecoderFallback()).decodeComplete(bytes, byteIndex, byteCount, chars, charIndex);
  }

  @Override
  public Decoder getDecoder() {
    return new codec.bytes.decode.DelegatingDecoder(new Base64Decoder(getDecoderFallback())) { };
  }
}
