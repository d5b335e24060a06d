/*
 * Decodes four-byte UTF-32 units in either byte order through the UnitDecoder steps. readUnitBytes
 * takes four bytes and assemble forms an int. emitUnit then writes one char, or a surrogate pair
 * for values above 0xFFFF, or sends the four bytes to the fallback. Fewer than four trailing bytes
 * are stored or passed on by stashRemaining.
 */
package codec.bytes.decode;

import app.convert.ArgumentOutOfRangeException;
import app.convert.CharCategories;
import encoding.unicode.EncodingConfig;

/**
 * Decodes UTF-32 in either byte order.
 * 
 */
public class Utf32Decoder
    extends UnitDecoder {
    
    public Utf32Decoder(boolean isBigEndian, EncodingConfig config) {
        super(isBigEndian, config);
    }
    
    @Override
    public int maxCharCount(int byteCount) {
        
        if(byteCount < 0) {
            throw new ArgumentOutOfRangeException(
                "byteCount", "Non-negative number required.");
        }
        
        // For example, 8 bytes give 8 / 2 + 2 = 6.
        return (byteCount / 2) + 2;
    }
    
    @Override
    protected final int assemble(int[] values) {
        int b1 = values[0];
        int b2 = values[1];
        int b3 = values[2];
        int b4 = values[3];
        
        if(bigEndian) {
            return (b1 << 24) | (b2 << 16) | (b3 << 8) | b4; 
        }
        
        // Whichever byte lands in the top 8 bits makes the int negative if it is 0x80 or more, and
        // such a value then fails both range checks in emitUnit.
        return (b4 << 24) | (b3 << 16) | (b2 << 8) | b1;
    }
    
    @Override
    protected final void emitUnit(DecodeBuffer buffer, int value) {
        
        if(!ByteToCharDecoder.fitsInChar(value)) {
            // Beyond a single char.
            if(Character.isSupplementaryCodePoint(value)) {
                // Expand into two characters.
                appendChar(buffer, ByteToCharDecoder.highSurrogate(value));
                // Example 0x1F600: (0x1F600 >>> 10) + 0xD7C0 = 0xD83D is written first, then
                // (0x1F600 & 0x3FF) + 0xDC00 = 0xDE00.
                appendChar(buffer, ByteToCharDecoder.lowSurrogate(value));
                return;
            }
            
            // Out-of-range.
            byte[] consumed = new byte[] {
                buffer.bytes[buffer.readPos - 4], buffer.bytes[buffer.readPos - 3],
                buffer.bytes[buffer.readPos - 2], buffer.bytes[buffer.readPos - 1]
            };
            emitFallback(buffer, consumed);
            return;
        }
        
        char ch = (char)value;
        
        // A surrogate value cannot stand alone as a UTF-32 unit, so its four bytes go to the
        // fallback.
        if(CharCategories.isSurrogate(ch)) {
            // Consume the incorrect sequence.
            byte[] consumed = new byte[] {
                buffer.bytes[buffer.readPos - 4], buffer.bytes[buffer.readPos - 3],
                buffer.bytes[buffer.readPos - 2], buffer.bytes[buffer.readPos - 1]
            };
            
            emitFallback(buffer, consumed);
            return;
        }
        
        // A normal (non-surrogate) code point.
        appendChar(buffer, ch);
    }
    
    @Override
    protected final boolean hasFullUnit(DecodeBuffer buffer) {
        // True when at least four bytes remain before limit.
        return (buffer.readPos < buffer.limit - 3);
    }
    
    @Override
    protected final int[] readUnitBytes(DecodeBuffer buffer) {
        byte[] values = buffer.bytes;
        int readIndex = buffer.readPos;
        
        buffer.readPos = readIndex + 1;
        int b1 = values[readIndex] & 0xFF;
        
        buffer.readPos = readIndex + 2;
        int b2 = values[readIndex + 1] & 0xFF;
        
        buffer.readPos = readIndex + 3;
        int b3 = values[readIndex + 2] & 0xFF;
        
        buffer.readPos = readIndex + 4;
        int b4 = values[readIndex + 3] & 0xFF;
        
        return new int[] { b1, b2, b3, b4 };
    }
    
}
