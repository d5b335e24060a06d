/*
 * Registers the four compression method names against codes 0 to 3 in a BitFlags.WideFlags map for
 * the given owner and type.
 */
package app.psd.document;

import app.fax.tasks.BitFlags;

final class CompressionMap extends BitFlags.WideFlags {
    CompressionMap(Class owner, Class type) {
        super(owner, type);
        addEntry("Raw", 0L);
        addEntry("RLE", 1L);
        addEntry("ZipWithoutPrediction", 2L);
        addEntry("ZipWithPrediction", 3L);
    }
}
