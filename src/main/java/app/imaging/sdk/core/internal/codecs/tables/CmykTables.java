/*
 * Both CMYK tables are the very arrays StandardTables holds, not copies, so writing into either
 * array also changes the standard table.
 */
package app.imaging.sdk.core.internal.codecs.tables;

/**
 * The quantization tables JpegEncoder writes for CMYK images (tables 0 and 1). The JPEG standard
 * (ITU T.81) defines no tables for CMYK; it gives only the example tables of Annex K, and the
 * Independent JPEG Group's library (Debian's libjpeg62-turbo) uses those same two tables for every
 * colour space, CMYK included. These are those tables, in natural order.
 */
public final class CmykTables {
    /** Annex K table K.1, the luminance table. */
    public static final byte[] cmykTableA = StandardTables.lumaQuantTable;

    /** Annex K table K.2, the chrominance table. */
    public static final byte[] cmykTableB = StandardTables.chromaQuantTable;

    /**
     * Private, so this holder of static tables is never instantiated.
     */
    private CmykTables() {
    }
}
