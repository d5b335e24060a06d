/*
 * Decodes UTF-8 one sequence per decodeUnit call, classifying the lead byte by its high bits and
 * checking each continuation byte as it goes. A rejected sequence passes its leading bytes to the
 * fallback through consumeBadBytes, and decoding resumes at the next byte not passed. A sequence
 * cut off by limit is rewound to its lead byte and stored by stashRemaining, or sent to the
 * fallback at end of input. Four-byte sequences become surrogate pairs.
 */
package codec.bytes.decode;

import app.convert.ArgumentOutOfRangeException;
import encoding.unicode.EncodingConfig;

/**
 * Decodes UTF-8.
 * 
 */
public class Utf8Decoder
    extends ByteToCharDecoder {
    
    public Utf8Decoder(EncodingConfig config) {
        super(config);
    }
    
    @Override
    public int maxCharCount(int byteCount) {
        
        if(byteCount < 0) {
            throw new ArgumentOutOfRangeException("byteCount", "Non-negative number required.");
        }
        
        return byteCount + 1;
    }
    
    @Override
    protected final void decodeUnit(DecodeBuffer buffer) {
        
        // Move the read pointer ahead so we can peek without needing to reset.
        byte[] bytes = buffer.bytes;
        int readIndex = buffer.readPos++;
        
        byte first = bytes[readIndex];
        
        // Single byte.
        if(first >= 0) {
            appendChar(buffer, (char)first);
            return;
        }
        
        // Two-byte sequence.
        if((first >> 5) == -2 && ((first & 0x1E) != 0x00)) {
            
            // Need another byte.
            if(readIndex + 1 > buffer.limit - 1) {
                // Back up by one so we can stash the byte to pair
                // with the byte that arrives on the next call.
                buffer.readPos = readIndex;
                stashRemaining(buffer);
                return;
            }
            
            byte second = bytes[readIndex + 1];
            
            if((second & 0xC0) != 0x80) {
                // readPos is one past the lead, so only the lead byte goes to the fallback and the
                // second byte is decoded next.
                consumeBadBytes(buffer, 1);
            } else {
                
                // Example C3 A9: (0xFFFFFFC3 << 6) ^ 0xFFFFFFA9 ^ 0x0F80 = 0x00E9, because the
                // sign-extended high bits cancel.
                char ch = (char)((first << 6) ^ second ^ 0x0F80);
                appendChar(buffer, ch);
                buffer.readPos++;
            }
            
            return;
        }
        
        // Three-byte sequence.
        if(first >> 4 == -2) {
            
            if(readIndex + 1 > buffer.limit - 1) {
                buffer.readPos = readIndex;
                stashRemaining(buffer);
                return;
            }
            
            byte second = bytes[readIndex + 1];
            boolean goodOrder = (second & 0xC0) == 0x80;
            
            if(goodOrder) {
                // After 0xE0, a second byte from 0x80 to 0x9F would encode a value below 0x800.
                if(first == (byte)0xE0 && (second & 0xE0) == 0x80) {
                    // Disallow overlong representation.
                    buffer.readPos++;
                    consumeBadBytes(buffer, 2);
                    return;
                }
                
                buffer.readPos++;
                // The third byte is missing, so rewind two to the lead byte and store both bytes.
                if(buffer.readPos > buffer.limit - 1) {
                    buffer.readPos -= 2;
                    stashRemaining(buffer);
                    return;
                }
                
                byte third = bytes[buffer.readPos];
                
                // The last byte must be a continuation byte and the result
                // must not be a surrogate.
                if((third & 0xC0) == 0x80) {
                    // Example E2 82 AC: the XORs leave 0x20AC, with the constant clearing both the
                    // marker bits and the sign extension.
                    int alt = 0xFFFE1F80 ^
                        ((first << 12) ^
                        (second << 6) ^ (third));
                    
                    // isAllowedChar is the surrogate test, so only a non-surrogate result is
                    // written.
                    if(!isAllowedChar((char)alt)) {
                        appendChar(buffer, (char)alt);
                        buffer.readPos++;
                    } else {
                        // Surrogate code point.
                        consumeBadBytes(buffer, 2);
                    }
                    
                } else {
                    consumeBadBytes(buffer, 2);
                }
                
                return;
            }
            
            consumeBadBytes(buffer, 1);
            return;
        }
        
        // Four-byte sequence with a lead byte from F0 to F4.
        if((first >> 3) == -2 && ((first & 0x0F) <= 0x04)) {
            
            if(readIndex + 1 > buffer.limit - 1) {
                buffer.readPos = readIndex;
                stashRemaining(buffer);
                return;
            }
            
            byte second = bytes[readIndex + 1];
            // Bits 4 to 8 hold the plane, which must lie from 1 to 16.
            int planeBits = ((first << 6) | (second & 0x3F)) & 0x1F0;
            
            // Example F4 90: (4 << 6 | 0x10) & 0x1F0 = 0x110, which is above 0x100, so both bytes
            // go to the fallback; F0 9F gives 0x10, plane 1.
            if((second & 0xC0) != 0x80) {
                consumeBadBytes(buffer, 1);
            } else if(planeBits < 0x10 || planeBits > 0x100) {
                buffer.readPos++;
                consumeBadBytes(buffer, 2);
            } else {
                
                buffer.readPos++;
                if(buffer.readPos > buffer.limit - 1) {
                    buffer.readPos -= 2;
                    stashRemaining(buffer);
                    return;
                }
                
                byte third = bytes[buffer.readPos];
                
                if((third & 0xC0) != 0x80) {
                    consumeBadBytes(buffer, 2);
                } else {
                    
                    buffer.readPos++;
                    if(buffer.readPos > buffer.limit - 1) {
                        // Rewinds over the lead byte and two continuation bytes, back to
                        // readIndex.
                        buffer.readPos -= 3;
                        stashRemaining(buffer);
                        return;
                    }
                    
                    byte fourth = bytes[buffer.readPos];
                    
                    if((fourth & 0xC0) != 0x80) {
                        consumeBadBytes(buffer, 3);
                    } else {
                        
                        // Example F0 9F 98 80 yields 0x1F600, which highSurrogate and lowSurrogate
                        // split into 0xD83D and 0xDE00.
                        int charPoint = (
                            ((first << 18) ^
                            (second << 12) ^
                            (third << 6) ^
                            (0x000381F80))) ^ (fourth);
                        
                        appendChar(buffer, highSurrogate(charPoint));
                        appendChar(buffer, lowSurrogate(charPoint));
                        // Moves past the fourth byte; the earlier increments already passed the
                        // first three.
                        buffer.readPos++;
                    }
                }
                
                return;
            }
        } else {
            // Bad leading byte (either overlong or number out of range).
            consumeBadBytes(buffer, 1);
        }
        
    }
    
}
