package app.text.buffer;

import app.encode.Base64Encoder;
import app.fax.tasks.Marker;
import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.NullArgumentException;
import charset.decode.Utf7Decoder;

/**
 * {@link Encoding} for UTF-7 encoding.
 */
@Marker
public class UTF7Encoding extends Encoding {
  private boolean allowOptional;

  public UTF7Encoding() {
    this(false);
  }

  public UTF7Encoding(boolean allowOptional) {
    super(65000);
    this.allowOptional = allowOptional;
    this.isBrowserDisplay = true;
    this.isBrowserSave = true;
    this.webName = "utf-7";
    this.headerName = this.webName;
    this.bodyName = this.webName;
    this.codePage = 1200;
    this.encodingName = "Unicode (UTF-7)";
    this.setDecoderFallback(new UTF7Encoding.UTF7DecoderFallback((byte) 0));
  }

  @Override
  public int getMaxByteCount(int charCount) {
    if (charCount < 0) {
      throw new ArgumentOutOfRangeException("charCount", "Non-negative number required.");
    } else {
      return charCount * 3 + 2;
    }
  }

  @Override
  public int getMaxCharCount(int byteCount) {
    if (byteCount < 0) {
      throw new ArgumentOutOfRangeException("byteCount", "Non-negative number required.");
    } else {
      return byteCount == 0 ? 1 : byteCount;
    }
  }

  @Override
  public ByteDecoder getEncoder() {
    return new UTF7Encoding.UTF7Codec(this.getDecoderFallback(), (byte) 0);
  }

  @Override
  public int getCharCount(byte[] bytes, int index, int count) {
    return new Utf7Decoder(this.getDecoderFallback()).decode(bytes, index, count);
  }

  @Override
  public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] target, int charIndex) {
    Utf7Decoder decoder = new Utf7Decoder(this.getDecoderFallback());
    return decoder.decodeEnd(bytes, byteIndex, byteCount, target, charIndex);
  }

  @Override
  public int getByteCount(char[] chars, int index, int count) {
    Base64Encoder base64enc = new Base64Encoder(this.allowOptional, this.getEncoderFallback());
    return base64enc.getByteCount(chars, index, count);
  }

  @Override
  public boolean equals(Object value) {
    UTF7Encoding that = value instanceof UTF7Encoding ? (UTF7Encoding) value : null;
    return that != null && this.allowOptional == that.allowOptional && this.getEncoderFallback()
        .equals(that.getEncoderFallback()) && this.getDecoderFallback().equals(that.getDecoderFallback());
  }

  @Override
  public int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
    Base64Encoder base64Enc = new Base64Encoder(this.allowOptional, this.getEncoderFallback());
    return base64Enc.encode(chars, charIndex, charCount, bytes, byteIndex);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    if (this.allowOptional) {
      result = -result;
    }

    return result;
  }

  static final class UTF7DecoderFallback extends DecoderFallback {
    private UTF7DecoderFallback() {
    }

    @Override
    public final DecoderFallbackBuffer createFallbackBuffer() {
      return new UTF7DecoderFallbackBuffer((byte) 0);
    }

    @Override
    public final int getMaxCharCount() {
      return 1;
    }

    UTF7DecoderFallback(byte unused) {
      this();
    }
  }

  static final class UTF7DecoderFallbackBuffer extends DecoderFallbackBuffer {
    private char fallbackChar = '\u0000';
    private int remaining = -1;
    private int charCount;

    private UTF7DecoderFallbackBuffer() {
    }

    @Override
    public final boolean fallbackAt(byte[] bytesUnknown, int index) {
      if (bytesUnknown == null) {
        throw new NullArgumentException("bytesUnknown");
      } else if (index >= 0 && bytesUnknown.length >= index) {
        if (this.remaining >= 0) {
          throw new ArgumentException("[UTF7DecoderFallbackBuffer.Fallback] Can't have recursive fallbacks");
        } else if (bytesUnknown.length != 1) {
          throw new ArgumentException(
              "[UTF7DecoderFallbackBuffer.Fallback] Only possible fallback case should be 1 unknown byte");
        } else {
          this.fallbackChar = (char) (bytesUnknown[0] & 255);
          if (this.fallbackChar == 0) {
            return false;
          } else {
            this.remaining = 1;
            this.charCount = 1;
            return true;
          }
        }
      } else {
        throw new ArgumentOutOfRangeException("index");
      }
    }

    @Override
    public final char getNextChar() {
      return this.remaining-- > 0 ? this.fallbackChar : '\u0000';
    }

    @Override
    public final int getRemaining() {
      return this.remaining > 0 ? this.remaining : 0;
    }

    @Override
    public final void reset() {
      this.remaining = -1;
    }

    UTF7DecoderFallbackBuffer(byte unused) {
      this();
    }
  }

  /**
   * The stateful UTF-7 decoder handed out by getEncoder: it forwards to a Utf7Decoder, which keeps
   * the base64 state between calls. The state byte is the caller's starting state; only 0 (direct
   * mode) is used.
   */
  static class UTF7Codec extends charset.decode.DecoderAdapter {
    UTF7Codec(DecoderFallback fallback, byte state) {
      super(new Utf7Decoder(fallback));
    }
  }
}
