/*
 * Holds the byte size of each TIFF field type and returns the table without copying.
 */
package app.tiff.fax.tables;

/**
 * Shared tables of the TIFF codecs.
 */
public final class FaxTables {
    /**
     * Byte size of one value of each TIFF field type, indexed by the type code: 1 BYTE, 2 ASCII,
     * 3 SHORT, 4 LONG, 5 RATIONAL, 6 SBYTE, 7 UNDEFINED, 8 SSHORT, 9 SLONG, 10 SRATIONAL, 11 FLOAT,
     * 12 DOUBLE, 13 IFD, 16 LONG8, 17 SLONG8, 18 IFD8. Code 0 and the unused codes 14, 15 are 0.
     */
    private static final int[] ELEMENT_SIZES = {0, 1, 1, 2, 4, 8, 1, 1, 2, 4, 8, 4, 8, 4, 0, 0, 8, 8, 8};

    private FaxTables() {
    }

    public static int[] getElementSizes() {
        // A field's data size is its count times this entry, so 3 RATIONAL values take 3 × 8 = 24
        // bytes. A type code above 18 falls outside the array.
        return ELEMENT_SIZES;
    }
}
