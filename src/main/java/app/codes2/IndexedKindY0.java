/*
 * Defines three shared BitFlags instances holding the ints 0 to 2, without keyword aliases.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class IndexedKindY0 extends BitFlags<IndexedKindY0> {
    public static final IndexedKindY0 VALUE_0 = new IndexedKindY0(0);
    public static final IndexedKindY0 VALUE_1 = new IndexedKindY0(1);
    public static final IndexedKindY0 VALUE_2 = new IndexedKindY0(2);
    static {
        BitFlags.nameStaticFields(IndexedKindY0.class);
    }

    /**
     * Protected on a final class, so it is callable only from this package.
     */
    protected IndexedKindY0() {}

    private IndexedKindY0(int value) {
        super(value);
    }
}
