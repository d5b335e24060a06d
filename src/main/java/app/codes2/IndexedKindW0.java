/*
 * Defines five shared BitFlags instances carrying the ints 0 through 4, with no keyword aliases.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class IndexedKindW0 extends BitFlags<IndexedKindW0> {
    public static final IndexedKindW0 VALUE_0 = new IndexedKindW0(0);
    public static final IndexedKindW0 VALUE_1 = new IndexedKindW0(1);
    public static final IndexedKindW0 VALUE_2 = new IndexedKindW0(2);
    public static final IndexedKindW0 VALUE_3 = new IndexedKindW0(3);
    public static final IndexedKindW0 VALUE_4 = new IndexedKindW0(4);
    static {
        BitFlags.nameStaticFields(IndexedKindW0.class);
    }

    /**
     * Protected on a final class, so only this package can call it; the int constructor below is
     * private.
     */
    protected IndexedKindW0() {}

    private IndexedKindW0(int value) {
        super(value);
    }
}
