/*
 * Adapts a Decoder to the TextDecoder API by forwarding each call to the wrapped instance, which
 * holds all pending bytes and decoding state. decodePartial is decodeInto with the end-of-input
 * flag false, so a trailing partial sequence is stored rather than sent to the fallback.
 */
package codec.bytes.decode;

import encoding.unicode.TextDecoder;

public abstract class DelegatingDecoder
    extends TextDecoder {
    
    private Decoder decoder;
    
    protected DelegatingDecoder(Decoder decoder) {
        this.decoder = decoder;
    }
    
    @Override
    public int decodeAll(byte[] bytes, int byteIndex, int byteCount) {
        return decoder.decodeAll(bytes, byteIndex, byteCount);
    }
    
    @Override
    public int decode(byte[] bytes, int byteIndex, int byteCount, boolean flush) {
        return decoder.decode(bytes, byteIndex, byteCount, flush);
    }
    
    @Override
    public int decodePartial(byte[] bytes, int byteIndex, int byteCount,
        char[] chars, int charIndex) {
        return decoder.decodeInto(bytes, byteIndex, byteCount, chars,
            charIndex, false);
    }
    
    @Override
    public int decodeInto(byte[] bytes, int byteIndex, int byteCount,
        char[] chars, int charIndex, boolean flush) {
        return decoder.decodeInto(bytes, byteIndex, byteCount, chars,
            charIndex, flush);
    }
    
    @Override
    public void reset() {
        // Resets the TextDecoder side first, then the wrapped decoder.
        super.reset();
        decoder.reset();
    }
    
}
