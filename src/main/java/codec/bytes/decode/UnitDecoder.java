package codec.bytes.decode;

import encoding.unicode.EncodingConfig;

/**
 * Decodes fixed-width units. A unit is read only after hasFullUnit confirms its bytes lie before
 * limit, so readUnitBytes never reads past it.
 */
public abstract class UnitDecoder
    extends ByteToCharDecoder {
    
    protected boolean bigEndian;
    
    protected UnitDecoder(boolean isBigEndian, EncodingConfig config) {
        super(config);
        this.bigEndian = isBigEndian;
    }
    
    protected abstract boolean hasFullUnit(DecodeBuffer buffer);
    protected abstract int assemble(int[] byteGroup);
    protected abstract int[] readUnitBytes(DecodeBuffer buffer);
    protected abstract void emitUnit(DecodeBuffer buffer, int value);
    
    @Override
    protected final void decodeUnit(DecodeBuffer buffer) {
        
        boolean hasUnit = hasFullUnit(buffer);
        
        if(!hasUnit) {
            // Too few bytes for a whole unit: keep them for the next call,
            // or pass them to the fallback at the end of input.
            stashRemaining(buffer);
            return;
        }
        
        emitUnit(buffer, assemble(readUnitBytes(buffer)));
        
    }
    
}
