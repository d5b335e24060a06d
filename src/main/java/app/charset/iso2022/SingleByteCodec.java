/*
 * Forms the base for single-byte encodings. Subclasses supply the one-char and one-byte
 * conversions through encodeChar and decodeChar, and this class wraps them in argument checks and
 * array loops. Because each char maps to exactly one byte and back, the counting methods return
 * the input count and both conversions return the number of elements read.
 */
package app.charset.iso2022;

import app.text.buffer.Encoding;
import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.NullArgumentException;

public abstract class SingleByteCodec extends Encoding {

    public SingleByteCodec(int codePage) {
        super(codePage);
    }

    @Override
    public int maxBytesFor(int charCount) {
        if(charCount < 0) {
            throw new ArgumentOutOfRangeException("charCount");
        }
        // Allows one byte per char plus one byte of headroom; for example, 10 chars gives 11.
        return charCount + 1;
    }

    @Override
    public int maxCharsFor(int byteCount) {
        if(byteCount < 0) {
            throw new ArgumentOutOfRangeException("byteCount");
        }
        // Decoding writes exactly one char per byte, so this is never exceeded.
        return byteCount;
    }

    protected abstract byte encodeChar(char x);

    protected abstract char decodeChar(byte x);

    @Override
    public int countBytes(byte[] bytes, int index, int count) {

        if(bytes == null) {
            throw new NullArgumentException("bytes");
        }
        if(index < 0 || index > bytes.length) {
            throw new ArgumentOutOfRangeException("index");
        }
        if(count < 0 || count > bytes.length - index) {
            throw new ArgumentOutOfRangeException("count");
        }

        // One char per byte, so once the range is valid the requested count is the answer.
        return count;

    }

    @Override
    public int decodeBytes(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {

        if(bytes == null)
            throw new NullArgumentException("bytes");
        if(chars == null)
            throw new NullArgumentException("chars");
        if(byteIndex < 0 || byteIndex > bytes.length) {
            throw new ArgumentOutOfRangeException("byteIndex");
        }
        if(byteCount < 0 || byteCount > bytes.length - byteIndex) {
            throw new ArgumentOutOfRangeException("byteCount");
        }
        if(charIndex < 0 || charIndex > chars.length)
            throw new ArgumentOutOfRangeException("charIndex");
        // Checks that the whole run fits before writing anything, so a short output array throws
        // ArgumentException and stays untouched instead of failing partway.
        if(chars.length - charIndex < byteCount) {
            throw new ArgumentException("charIndex");
        }
        // charIndex moves forward with each write, while i counts the bytes consumed, so
        // decodeChar runs exactly byteCount times.
        for(int i = 0, j = byteIndex; i < byteCount; ) {
            chars[charIndex++] = this.decodeChar(bytes[j++]); i++;
        }

        return byteCount;

    }

    @Override
    public int countChars(char[] chars, int index, int count) {

        if(chars == null) {
            throw new NullArgumentException("chars");
        }
        if(index < 0 || index > chars.length) {
            throw new ArgumentOutOfRangeException("charIndex");
        }
        if(count < 0 || count > chars.length - index) {
            throw new ArgumentOutOfRangeException("charCount");
        }

        // After the range check above, count never exceeds chars.length - index, so this always
        // yields count.
        return Math.min(chars.length - index, count);

    }

    @Override
    public int encodeChars(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {

        if(chars == null) {
            throw new NullArgumentException("chars");
        }
        if(bytes == null) {
            throw new NullArgumentException("bytes");
        }
        if(charIndex < 0 || charIndex > chars.length) {
            throw new ArgumentOutOfRangeException("charIndex");
        }
        if(charCount < 0 || charCount > chars.length - charIndex) {
            throw new ArgumentOutOfRangeException("charCount");
        }
        if(byteIndex < 0 || byteIndex > bytes.length) {
            throw new ArgumentOutOfRangeException("byteIndex");
        }
        // As with decoding, the room for all charCount bytes is checked first, so nothing is
        // written when the array is too short.
        if(bytes.length - byteIndex < charCount) {
            throw new ArgumentException("byteIndex");
        }
        for(int i = 0, j = charIndex; i < charCount; ) {
            bytes[byteIndex++] = this.encodeChar(chars[j++]); i++;
        }

        // Each char produces one byte whatever encodeChar returns for it, so the result always
        // equals charCount.
        return charCount;

    }

}
