/*
 * Defines three shared BitFlags instances with the ints 0, 1 and 2 and no keyword aliases.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class IndexedKindY extends BitFlags<IndexedKindY> {
    public static final IndexedKindY VALUE_0 = new IndexedKindY(0);
    public static final IndexedKindY VALUE_1 = new IndexedKindY(1);
    public static final IndexedKindY VALUE_2 = new IndexedKindY(2);
    static {
        BitFlags.nameStaticFields(IndexedKindY.class);
    }

    /**
     * Public, so callers can build extra instances.
     */
    public IndexedKindY() {}

    private IndexedKindY(int value) {
        super(value);
    }
}
