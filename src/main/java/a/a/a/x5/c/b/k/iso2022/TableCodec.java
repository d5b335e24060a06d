/*
 * Exposes a TextEncoding that does its byte counting and conversion through a fresh TableEncoder
 * or TableDecoder, made on every call. The public entry points check for null and for ranges, then
 * delegate. encode forwards to encodeRange, and getChars(byte[]) forwards to decodeRange. Each of
 * those range forms allocates a worst-case buffer from getMaxByteCount or getMaxCharCount, fills
 * it through getBytes or getChars, and copies out only the prefix that was filled.
 */
package a.a.a.x5.c.b.k.iso2022;

import app.convert.ArgumentNullException;
import app.convert.ArgumentOutOfRangeException;
import encoding.unicode.Decoder;
import codec.unicode.CharEncoder;
import encoding.unicode.TextEncoding;

public class TableCodec extends TextEncoding {
    public TableCodec() {
        super(51932);
    }

    @Override
    public int getMaxByteCount(int charCount) {
        if(charCount < 0) {
            throw new ArgumentOutOfRangeException("charCount");
        }

        // Allows two bytes per char plus two extra bytes. For example, charCount 3 gives (3 << 1)
        // + 2 = 8, and charCount 0 still gives 2.
        return (charCount << 1) + 2;
    }

    @Override
    public int getMaxCharCount(int byteCount) {
        if(byteCount < 0) {
            throw new ArgumentOutOfRangeException("byteCount");
        }

        // Allows one char per byte plus one. For example, byteCount 4 gives 5, and 0 gives 1, so
        // the buffer in decodeRange is never of length zero.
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

        // The check compares against chars.length - charIndex rather than adding the index and the
        // count. Because charIndex has already been checked to lie between 0 and chars.length, the
        // subtraction cannot overflow. A charIndex equal to the length passes only when charCount
        // is 0.
        if(charCount < 0 || charCount > chars.length - charIndex) {
            throw new ArgumentOutOfRangeException("count");
        }
        // The count comes from running the encoder over the range with a fresh TableEncoder, so
        // nothing carries over from an earlier call.
        return newEncoder().encodeNew(chars, charIndex, charCount, true);
    }

    @Override
    public int getBytes(char[] chars, int charIndex, int charCount, byte[] buffer, int byteIndex) {
        // This method makes no argument checks of its own. On the encode path, encodeRange has
        // already checked the range before it calls here.
        return newEncoder().encodeRange(chars, charIndex, charCount, buffer, byteIndex, true);
    }

    @Override
    public byte[] encode(char[] chars) {
        if(chars == null) {
            throw new ArgumentNullException("chars");
        }

        return this.encodeRange(chars, 0, chars.length);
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

        // Worked case: 3 chars give a buffer of 8 bytes. If getBytes reports 5 bytes written, only
        // those 5 are copied into the returned array. A charCount of 0 gives a buffer of 2 and an
        // empty result when nothing is written.
        byte[] buffer = new byte[this.getMaxByteCount(charCount)];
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

        // The range checks above apply here, but getChars below has none of its own; decodeRange
        // checks the range before it calls getChars.
        return this.getDecoder().getCharCount(bytes, byteIndex, byteCount, true);
    }

    @Override
    public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] buffer, int bufferOffset) {
        return this.getDecoder().getChars(bytes, byteIndex, byteCount, buffer, bufferOffset, true);
    }

    @Override
    public char[] getChars(byte[] bytes) {
        if(bytes == null) {
            throw new ArgumentNullException("bytes");
        }

        return decodeRange(bytes, 0, bytes.length);
    }

    @Override
    public char[] decodeRange(byte[] bytes, int byteIndex, int byteCount) {
        if(bytes == null) {
            throw new ArgumentNullException("bytes");
        }

        if(byteIndex >= 0) {
            // As in encodeRange, byteIndex may equal the length, so an empty array is accepted
            // with a byteCount of 0. getChars(byte[]) reaches this path too, so it returns an empty
            // array for a zero-length input.
            if(bytes.length < byteIndex) {
                throw new ArgumentOutOfRangeException("byteIndex");
            }

            if(byteCount < 0 || bytes.length < byteIndex + byteCount) {
                throw new ArgumentOutOfRangeException("byteCount");
            }
        }
        else {
            throw new ArgumentOutOfRangeException("byteIndex");
        }

        // Sized for the largest possible output, then trimmed to the count getChars reports.
        char[] buffer = new char[this.getMaxCharCount(byteCount)];
        int length = this.getChars(bytes, byteIndex, byteCount, buffer, 0);
        char []ret = new char[length];
        System.arraycopy(buffer, 0, ret, 0, length);
        return ret;
    }

    @Override
    public Decoder getDecoder() {
        // A new decoder per call, so getCharCount and getChars start without state left over
        // from earlier calls. The same holds for newEncoder.
        return new TableDecoder();
    }

    /**
     * This is not an override. It is the factory that getByteCount and getBytes both use to get a
     * new encoder on each call.
     */
    public CharEncoder newEncoder() {
        return new TableEncoder();
    }
}
