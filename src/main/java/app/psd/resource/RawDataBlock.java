/*
 * Passes raw bytes to AbstractLayerRecords and overrides only the reported block ID, while staying
 * open to subclassing.
 */
package app.psd.resource;

public class RawDataBlock extends AbstractLayerRecords {
    
    public RawDataBlock(final byte[] data) {
         super(data);
    }
    
    @Override
    public final int getId() {
        // "vmsk"
        return 1986884459;
    }
}
