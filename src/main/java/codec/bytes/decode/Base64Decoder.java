/*
 * Decodes bytes in which a '+' opens a run of base64 letters whose bits are packed into 16-bit
 * chars, while other bytes below 127 are copied as chars and higher ones go to the fallback. Run
 * state sits in accumulator, bitCount and sawPad, so a run split across decodeInto calls
 * continues, and reset() clears it. A '-' or any byte outside the alphabet ends the run, and "+-"
 * yields a literal '+'.
 */
package codec.bytes.decode;

import encoding.unicode.EncodingConfig;

public class Base64Decoder
    extends ByteToCharDecoder {
    
    private byte[] alphabet;
    /**
     * Maps an ASCII code to its 6-bit value, or to -1 when the byte is outside the alphabet.
     */
    private byte[] decodeTable;
    private int accumulator;
    /**
     * -1 outside a run; inside one, the count of low accumulator bits not yet emitted.
     */
    private int bitCount;
    /**
     * True between a '+' and the first alphabet byte, so a '-' seen then means "+-".
     */
    private boolean sawPad;
    
    public Base64Decoder(EncodingConfig config) {
        super(config);
        this.accumulator = 0;
        this.bitCount = -1;
        this.sawPad = false;
        this.alphabet = new byte[64];
        
        for(int i = 0; i < 64; i++) {
            alphabet[i] = (byte)
                ("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".charAt(i));
        }
        
        this.decodeTable = new byte[128];
        for(int i = 0; i < 128; i++) {
            decodeTable[i] = -1;
        }
        
        for(int i = 0; i < 64; i++) {
            decodeTable[alphabet[i]] = (byte)i;
        }
        
    }
    
    /**
     * Writes through putChar, which throws when the output array is full.
     */
    private static void emitIfValid(DecodeBuffer buffer, int charPoint) {
        if(charPoint >= 0) {
            buffer.putChar((char)charPoint);
        }
    }
    
    @Override
    public int maxCharCount(int byteCount) {
        return (byteCount == 0 ? 1 : byteCount);
    }
    
    @Override
    public void reset() {
        super.reset();
        this.accumulator = 0;
        this.bitCount = -1;
        this.sawPad = false;
    }
    
    @Override
    protected final void decodeUnit(DecodeBuffer buffer) {
        byte nextByte = buffer.bytes[buffer.readPos++];
        
        if(bitCount >= 0) {
            int inputValue = nextByte & 0xFF;
            
            if(inputValue < 128 && decodeTable[inputValue] >= 0) {
                sawPad = false;
                
                accumulator = (accumulator << 6) | decodeTable[nextByte];
                bitCount += 6;
                
                if(bitCount >= 16) {
                    // Example "+AEE": the values 0, 4 and 4 give accumulator 260 and bitCount 18,
                    // so 260 >> 2 = 65 emits 'A' and 2 bits carry over.
                    int charPoint = (accumulator >> (bitCount - 16)) & 0xFFFF;
                    emitIfValid(buffer, charPoint);
                    bitCount -= 16;
                }
                
                return;
            }
            
            bitCount = -1;
            
            if(inputValue != '-') {
                // Not a base64 character: it ends the run and is handled as a direct byte.
                if(inputValue < 127) {
                    buffer.putChar((char)nextByte);
                } else {
                    emitFallback(buffer, new byte[] { nextByte });
                }
                return;
            }
            
            // A '-' ends the shifted run; "+-" stands for a literal '+'.
            if(sawPad) {
                emitIfValid(buffer, 0x002B);
            }
            
            return;
        }
        
        if(nextByte == '+') {
            bitCount = 0;
            sawPad = true;
            return;
        }
        
        if((nextByte & 0xFF) < 127) {
            buffer.putChar((char)nextByte);
        } else {
            // Bad byte.
            emitFallback(buffer, new byte[] { nextByte });
        }
        
    }
    
}
