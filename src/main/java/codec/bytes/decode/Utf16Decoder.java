/*
 * Decodes UTF-16 code units in the byte order chosen at construction. UnitDecoder's decodeUnit
 * checks hasFullUnit, reads two bytes with readUnitBytes, joins them with assemble and hands the
 * char to emitUnit. emitUnit pairs a high surrogate with a following low one by peeking at the
 * next two bytes. Unpaired surrogates go to the fallback, and a high surrogate at the end of a
 * non-final call is kept in pending.
 */
package codec.bytes.decode;

import app.convert.ArgumentOutOfRangeException;
import app.convert.CharCategories;
import encoding.unicode.EncodingConfig;

/**
 * Decodes UTF-16 in either byte order.
 * 
 */
public class Utf16Decoder
    extends UnitDecoder {
    
    public Utf16Decoder(boolean isBigEndian, EncodingConfig config) {
        super(isBigEndian, config);
    }
    
    @Override
    public int maxCharCount(int byteCount) {
        
        if(byteCount < 0) {
            throw new ArgumentOutOfRangeException(
                "byteCount", "Non-negative number required.");
        }
        
        // Rounds half the byte count up and adds one, so 5 bytes give 2 + 1 + 1 = 4.
        return (byteCount >> 1) + (byteCount & 1) + 1;
    }
    
    @Override
    public int decode(byte[] bytes, int byteIndex, int byteCount,
        boolean flush) {
        
        // Only estimates the count from byte totals, without decoding: 3 new bytes plus 1 pending
        // give 4 bytes, so 2 chars, and 5 bytes give 3.
        int pendingBytes = byteCount + pending.size();
        
        int charCount = pendingBytes / 2;
        if(pendingBytes % 2 == 0) {
            return charCount;
        }
        
        return charCount + 1;
    }
    
    @Override
    protected final int assemble(int[] bytes) {
        
        int highByte = bytes[0];
        int lowByte = bytes[1];
        
        char ch;
        
        // bytes[0] is the first byte read, so 0x00, 0x41 gives 0x0041 big-endian and 0x4100
        // little-endian.
        if(bigEndian) {
            ch = (char)((highByte << 8) | lowByte);
        } else {
            ch = (char)((lowByte << 8) | highByte);
        }
        
        return ch;
    }
    
    @Override
    protected final void emitUnit(DecodeBuffer buffer, int value) {
        
        char ch = (char)value;
        
        if(CharCategories.isSurrogate(ch)) {
            // The bytes of the unit just read.
            int badHigh = buffer.readPos - 2;
            byte[] readBytes = new byte[] {
                buffer.bytes[badHigh], buffer.bytes[badHigh + 1]
            };
            if(Character.isHighSurrogate(ch)) {
                if(hasFullUnit(buffer)) {
                    // Another word remains -- peek.
                    byte[] remainBytes = buffer.bytes;
                    int unitHigh = remainBytes[buffer.readPos] & 0xFF;
                    int unitLow = remainBytes[buffer.readPos + 1] & 0xFF;
                    char newChar;
                    if(bigEndian) {
                        newChar = (char)((unitHigh << 8) | unitLow);
                    } else {
                        newChar = (char)((unitLow << 8) | unitHigh);
                    }
                    
                    if(Character.isLowSurrogate(newChar)) {
                        // Surrogate pair!
                        buffer.chars[buffer.writePos++] = ch;
                        buffer.chars[buffer.writePos++] = newChar;
                        // Skips the low surrogate just peeked, so it is not decoded again as a
                        // lone unit.
                        buffer.readPos += 2;
                    } else {
                        // The peeked word is left for the next unit.
                        emitFallback(buffer, readBytes);
                    }
                    
                    return;
                }
                
                // The next bytes haven't arrived. Unless this is the end of
                // the input, keep this high surrogate for the next call.
                if(!buffer.endOfInput) {
                    // decodeInto prepends these bytes on the next call, so the pair can still be
                    // completed.
                    pending.add(readBytes[0]);
                    pending.add(readBytes[1]);
                    return;
                }
                
                // No low surrogate will follow.
                emitFallback(buffer, readBytes);
                return;
            }
            
            // A low surrogate without a preceding high surrogate.
            emitFallback(buffer, readBytes);
            
        } else {
            // A normal (non-surrogate) code point.
            appendChar(buffer, ch);
        }
        
    }
    
    @Override
    protected final boolean hasFullUnit(DecodeBuffer buffer) {
        // True when at least two bytes remain before limit.
        return (buffer.readPos < buffer.limit - 1);
    }
    
    @Override
    protected final int[] readUnitBytes(DecodeBuffer buffer) {
        byte[] values = buffer.bytes;
        int readIndex = buffer.readPos;
        
        buffer.readPos = readIndex + 1;
        int highByte = values[readIndex] & 0xFF;
        
        buffer.readPos = readIndex + 2;
        int lowByte = values[readIndex + 1] & 0xFF;
        
        return new int[] { highByte, lowByte };
    }
    
}
