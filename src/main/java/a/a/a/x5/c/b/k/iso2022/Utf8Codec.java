/*
 * Implements a UTF-8 TextEncoding whose numeric identifier is chosen by the caller. Counting and
 * conversion are delegated to a new Utf8Encoder or Utf8Decoder on each call, built with the
 * current encoder or decoder fallback. encode and encodeRange size their buffer at six bytes per
 * char and then trim the result to the length that getBytes reports.
 */
package a.a.a.x5.c.b.k.iso2022;

import app.convert.ArgumentNullException;
import app.convert.ArgumentOutOfRangeException;
import codec.bytes.decode.Utf8Decoder;
import codec.unicode.Utf8Encoder;
import encoding.unicode.TextEncoding;

class Utf8Codec extends TextEncoding {
    Utf8Codec(int num) {
        super(num);
    }

    @Override
    public int getMaxByteCount(int charCount){
        if(charCount < 0) {
            throw new ArgumentOutOfRangeException("byteCount < 0");
        }

        // Allows four bytes per char and adds one char's worth of room. For example, charCount 3
        // gives (3 + 1) << 2 = 16, and 0 gives 4.
        return (charCount + 1) << 2;
    }

    @Override
    public int getMaxCharCount(int byteCount) {
        if(byteCount < 0) {
            throw new ArgumentOutOfRangeException("byteCount < 0");
        }

        return byteCount + 1;
    }

    @Override
    public int getByteCount(char[] chars, int charIndex, int charCount) {
        if(chars == null) {
            throw new ArgumentNullException("chars");
        }

        if(charIndex < 0 || charIndex > chars.length) {
            throw new ArgumentOutOfRangeException("index");
        }

        if(charCount < 0 || charCount > chars.length - charIndex) {
            throw new ArgumentOutOfRangeException("count");
        }
        // The fallback is read at each call. A change to the encoder fallback therefore affects
        // the next count or conversion, with no cached coder to refresh.
        return new Utf8Encoder(getEncoderFallback()).encodeNew(chars, charIndex, charCount, true);
    }

    @Override
    public int getBytes(char[] chars, int charIndex, int charCount, byte[] buffer, int byteIndex) {
        return new Utf8Encoder(getEncoderFallback()).encodeRange(chars, charIndex, charCount, buffer, byteIndex, true);
    }

    @Override
    public byte[] encode(char[] chars) {
        if(chars == null) {
            throw new ArgumentNullException("chars");
        }

        // Six bytes per char bounds the output, and the copy below trims to what getBytes
        // actually wrote. An empty array yields an empty result.
        byte[] buffer = new byte[chars.length * 6];
        int length = this.getBytes(chars, 0, chars.length, buffer, 0);
        byte []ret = new byte[length];
        System.arraycopy(buffer, 0, ret, 0, length);
        return ret;
    }

    @Override
    public byte[] encodeRange(char[] chars, int charIndex, int charCount) {
        if(chars == null) {
            throw new ArgumentNullException("chars");
        }

        if(charIndex >= 0 && charIndex <= chars.length) {

            if(charCount < 0 || charCount > chars.length - charIndex) {

                throw new ArgumentOutOfRangeException("charCount");
            }

        }
        else {
            throw new ArgumentOutOfRangeException("charIndex");
        }

        // This buffer is sized at six bytes per char rather than from getMaxByteCount. For
        // example, charCount 3 gives 18 bytes here, against 16 from getMaxByteCount. Only the part
        // that getBytes fills is copied out.
        byte[] buffer = new byte[charCount * 6];
        int length = this.getBytes(chars, charIndex, charCount, buffer, 0);
        byte []ret = new byte[length];
        System.arraycopy(buffer, 0, ret, 0, length);
        return ret;
    }

    @Override
    public int getCharCount(byte[] bytes, int byteIndex, int byteCount) {
        if(bytes == null) {
            throw new ArgumentNullException("bytes");
        }

        if(byteIndex >= 0 && byteIndex <= bytes.length) {
            if(byteCount < 0 || byteCount + byteIndex > bytes.length) {
                throw new ArgumentOutOfRangeException("count");
            }
        }
        else {
            throw new ArgumentOutOfRangeException("index");
        }

        // Counts chars with a new decoder built from the current decoder fallback. The range
        // checks above are the only validation on this path; getChars below makes no checks of its
        // own.
        return new Utf8Decoder(getDecoderFallback()).decode(bytes, byteIndex, byteCount, true);
    }

    @Override
    public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] buffer, int bufferOffset) {
        return new Utf8Decoder(getDecoderFallback()).decodeInto(bytes, byteIndex, byteCount, buffer, bufferOffset, true);
    }
}
