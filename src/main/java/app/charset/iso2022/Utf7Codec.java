/*
 * Shared Encoding base whose count and convert methods each build a new coder from the subclass
 * factories and run it with the completion flag set to true. Because the coder is new each time,
 * no shift or pending state carries from one call to the next. The counting and encode methods
 * check their arguments here, while decodeBytes and encodeChars pass theirs straight to the coder.
 * The encode methods convert into a scratch array of six bytes per char and copy out only the
 * bytes written.
 */
package app.charset.iso2022;

import app.text.buffer.ByteDecoder;
import app.text.buffer.CharToByteCoder;
import app.text.buffer.Encoding;
import app.convert.ArgumentOutOfRangeException;
import app.convert.NullArgumentException;

abstract class Utf7Codec extends Encoding {
    Utf7Codec(int codepage) {
        super(codepage);
    }

    public abstract ByteDecoder createDecoder();

    public abstract CharToByteCoder createEncoder();

    @Override
    public int maxBytesFor(int charCount) {
        if (charCount < 0) {
            throw new ArgumentOutOfRangeException("byteCount < 0");
        }
        // Allows four bytes per char plus four spare, computed as (charCount + 1) << 2; for
        // example 3 chars give 16.
        return (charCount + 1) << 2;
    }

    @Override
    public int maxCharsFor(int byteCount) {
        if (byteCount < 0) {
            throw new ArgumentOutOfRangeException("byteCount < 0");
        }
        // Allows one char per byte plus one; for example 10 bytes give 11.
        return byteCount + 1;
    }

    @Override
    public int countBytes(byte[] bytes, int index, int length) {

        if (bytes == null) {
            throw new NullArgumentException("bytes");
        }
        if (index < 0 || index > bytes.length) {
            throw new ArgumentOutOfRangeException("index");
        }
        if (length < 0 || index + length > bytes.length) {
            throw new ArgumentOutOfRangeException("count");
        }

        // Returns the number of chars the decoder reports for these bytes. A fresh decoder is
        // used, so the count starts with no shift or pending state.
        ByteDecoder decoder = createDecoder();
        return decoder.decodeBuffered(bytes, index, length, true);
    }

    @Override
    public int decodeBytes(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
        ByteDecoder decoder = createDecoder();
        return decoder.decode(bytes, byteIndex, byteCount, chars, charIndex, true);
    }

    @Override
    public int countChars(char[] chars, int index, int count) {
        if (chars == null) {
            throw new NullArgumentException("chars");
        }
        if (index < 0 || index > chars.length) {
            throw new ArgumentOutOfRangeException("index");
        }
        if (count < 0 || count > chars.length - index) {
            throw new ArgumentOutOfRangeException("count");
        }
        // Returns the number of bytes that encoding these chars yields, using a fresh encoder.
        CharToByteCoder encoder = createEncoder();

        return encoder.encodeChars(chars, index, count, true);
    }

    @Override
    public int encodeChars(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
        CharToByteCoder encoder = createEncoder();
        return encoder.encodeChunk(chars, charIndex, charCount, bytes, byteIndex, true);
    }

    @Override
    public byte[] encode(char[] chars) {
        if (chars == null)
            throw new NullArgumentException("chars");

        // Reserves scratch space of six bytes per char, so 2 chars reserve 12 bytes. The result is
        // then trimmed to the byteCount bytes actually written.
        byte[] bytes = new byte[chars.length * 6];
        int byteCount = encodeChars(chars, 0, chars.length, bytes, 0);
        byte[] result = new byte[byteCount];
        System.arraycopy(bytes, 0, result, 0, byteCount);
        return result;
    }

    @Override
    public byte[] encode(char[] chars, int charIndex, int charCount) {
        if (chars == null) {
            throw new NullArgumentException("chars");
        }
        if (charIndex < 0 || charIndex > chars.length) {
            throw new ArgumentOutOfRangeException("charIndex");
        }
        if (charCount < 0 || charCount > chars.length - charIndex) {
            throw new ArgumentOutOfRangeException("charCount");
        }
        // Uses the same scratch-and-trim approach as encode(char[]), but only over the validated
        // slice, which is written starting at scratch offset 0.
        byte[] bytes = new byte[charCount * 6];
        int byteCount = encodeChars(chars, charIndex, charCount, bytes, 0);
        byte[] result = new byte[byteCount];
        System.arraycopy(bytes, 0, result, 0, byteCount);
        return result;
    }
}
