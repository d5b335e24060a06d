/*
 * Passes raw bytes to AbstractLayerRecords and overrides only the block ID it reports.
 */
package app.psd.resource;

public final class FinalRawBlock extends AbstractLayerRecords {

    public FinalRawBlock(final byte[] data) {
        super(data);
    }

    @Override
    public final int getId() {
        // "vsms"
        return 1987276147;
    }
}
