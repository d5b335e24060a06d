package codec.bytes.decode;

import app.convert.ArgumentNullException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.CharCategories;
import encoding.unicode.EncodingConfig;
import encoding.unicode.FallbackBuffer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Contains the common logic required for byte-to-char decoding.
 * 
 * This class is not meant to be used directly in application code.
 *
 */
public abstract class ByteToCharDecoder
    implements Decoder {
    
    /** Holds bytes between calls to decodeInto(). */
    protected List<Byte> pending;
    
    /** The configuration that supplies the fallback buffer. */
    protected EncodingConfig config;
    
    /** The buffer that turns undecodable bytes into fallback characters. */
    private FallbackBuffer byteBuffer;
    
    /**
     * Initializes a new instance of this abstract class.
     * @param     config The configuration that supplies the fallback buffer.
     */
    protected ByteToCharDecoder(EncodingConfig config) {
        this.pending = new ArrayList<Byte>();
        this.config = config;
        this.byteBuffer = config.createFallbackBuffer();
    }
    
    /**
     * True only for 0 to 0xFFFF. The unsigned shift makes any negative value fail.
     */
    public static boolean fitsInChar(int value) {
        return value >>> 16 == 0;
    }
    
    /**
     * 0xD7C0 is 0xD800 minus (0x10000 >> 10), which folds the subtraction of 0x10000 into the
     * offset. Example: U+1F600 gives 0x7D + 0xD7C0 = 0xD83D.
     */
    public static char highSurrogate(int codePoint) {
        return (char)((codePoint >>> 10) + 0xD7C0);
    }
    
    /**
     * Example: U+1F600 gives 0x200 + 0xDC00 = 0xDE00.
     */
    public static char lowSurrogate(int codePoint) {
        return (char)((codePoint & 0x3FF) + 0xDC00);
    }
    
    /**
     * Unlike DecodeBuffer.putChar, this has no capacity check. Writing past the end of chars
     * throws ArrayIndexOutOfBoundsException.
     */
    protected static void appendChar(DecodeBuffer buffer, char ch) {
        buffer.chars[buffer.writePos++] = ch;
    }
    
    @Override
    public int decode(byte[] bytes, int byteIndex, int byteCount,
        boolean flush) {
        // The decoded characters go into a scratch array and are discarded, so only the count is
        // returned. Pending bytes are still updated.
        return decodeInto(bytes, byteIndex, byteCount,
            new char[maxCharCount(byteCount)], 0, flush);
    }
    
    @Override
    public void reset() {
        byteBuffer.reset();
        pending.clear();
    }
    
    @Override
    public int decodeAll(byte[] bytes, int byteIndex, int byteCount) {
        return decode(bytes, byteIndex, byteCount, true);
    }
    
    @Override
    public int decodeInto(byte[] bytes, int byteIndex, int byteCount,
        char[] chars, int charIndex, boolean flush) {
        
        if(bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        
        if(chars == null) {
            throw new ArgumentNullException("chars");
        }
        
        if(byteIndex < 0 || byteIndex > bytes.length) {
            throw new ArgumentOutOfRangeException("byteIndex",
                "ArgRange_Array");
        }
        
        if(byteCount < 0 || byteCount > bytes.length - byteIndex) {
            throw new ArgumentOutOfRangeException("byteCount",
                "ArgRange_Array");
        }
        
        if(charIndex < 0 || charIndex > chars.length) {
            throw new ArgumentOutOfRangeException("charIndex",
                "ArgRange_Array");
        }
        
        // Returns before pending bytes are touched, so an empty call leaves them stored unless
        // flush is true.
        if(byteCount == 0 && (!flush || pending.isEmpty())) {
            return 0;
        }
        
        DecodeBuffer buffer;
        
        if(pending.isEmpty()) {
            buffer = new DecodeBuffer(bytes, byteIndex, byteCount,
                chars, charIndex, flush);
        } else {
            // Pending bytes go first so that a sequence split across calls is read in order.
            int joinedLength = pending.size() + byteCount;
            byte[] joined = new byte[joinedLength];
            byte[] pendingBytes = new byte[pending.size()];
            Iterator<Byte> iterator = pending.iterator();
            int index = 0;
            while(iterator.hasNext()) {
                pendingBytes[index] = iterator.next().byteValue();
                index++;
            }
            System.arraycopy(pendingBytes, 0, joined, 0, pending.size());
            System.arraycopy(bytes, byteIndex, joined, pending.size(),
                byteCount);
            // Pending is emptied here because decodeUnit may stash a new tail. This also clears
            // the fallback buffer and any state a subclass resets.
            reset();
            
            buffer = new DecodeBuffer(joined, 0, joinedLength,
                chars, charIndex, flush);
        }
        
        // Each decodeUnit call must advance readPos or stash up to the limit, otherwise this loop
        // never ends.
        while(buffer.readPos < buffer.limit) {
            decodeUnit(buffer);
        }
        
        // Counts only the chars written in this call, fallback chars included.
        return buffer.writePos - charIndex;
    }
    
    public int decodeComplete(byte[] bytes, int byteIndex, int byteCount,
        char[] chars, int charIndex) {
        return decodeInto(bytes, byteIndex, byteCount, chars, charIndex, true);
    }
    
    /**
     * True for surrogate chars. Utf8Decoder writes a three-byte result only when this is false.
     */
    public boolean isAllowedChar(char ch) {
        return CharCategories.isSurrogate(ch);
    }
    
    /**
     * Decodes the next sequence from the buffer, appends the result to the
     * buffer's char array and advances the read position.
     * 
     * @param     buffer A {@code DecodeBuffer} whose position and limit indicate
     *     the next sequence to decode.
     */
    protected abstract void decodeUnit(DecodeBuffer buffer);
    
    /**
     * Passes the bytes just before the read position to the fallback buffer.
     * 
     * @param     buffer The {@code DecodeBuffer} object being used to
     *     track reading.
     * @param     byteCount The number of bytes to pass.
     */
    protected final void consumeBadBytes(DecodeBuffer buffer, int byteCount) {
        // The bad bytes end at readPos, so callers advance readPos past them before calling.
        byte[] bytes = new byte[byteCount];
        System.arraycopy(buffer.bytes, buffer.readPos - byteCount,
            bytes, 0, byteCount);
        emitFallback(buffer, bytes);
    }
    
    protected final void emitFallback(DecodeBuffer buffer, byte[] bytes) {
        // When the fallback declines, nothing is written and the bytes are dropped.
        if(byteBuffer.fallback(bytes, 0)) {
            while(byteBuffer.getRemaining() > 0) {
                appendChar(buffer, byteBuffer.getNextChar());
            }
            // Cleared after each use so the next fallback starts empty.
            byteBuffer.reset();
        }
    }
    
    /**
     * Stores the remaining unused bytes from a partially-read character
     * sequence for use on the next call to decode, or passes them to the
     * fallback buffer at the end of input.
     * 
     * @param     buffer The buffer holding the remaining bytes.
     */
    protected final void stashRemaining(DecodeBuffer buffer) {
        int remaining = buffer.limit - buffer.readPos;
        
        byte[] residual = new byte[remaining];
        System.arraycopy(buffer.bytes, buffer.readPos, residual, 0, remaining);
        buffer.readPos += remaining;
        
        // At end of input an incomplete tail can never be completed, so it goes to the fallback
        // instead of pending.
        if(buffer.endOfInput) {
            emitFallback(buffer, residual);
        } else {
            for(byte b : residual) {
                pending.add(b);
            }
        }
        
        // Makes the decodeInto loop stop, since nothing after the tail can be decoded before it.
        buffer.readPos = buffer.limit;
    }
    
}
