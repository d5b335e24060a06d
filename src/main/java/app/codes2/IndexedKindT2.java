/*
 * Defines five shared BitFlags instances with the ints 0 through 4; it declares no keyword
 * aliases, so code refers to them only as VALUE_n.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class IndexedKindT2 extends BitFlags<IndexedKindT2> {
    public static final IndexedKindT2 VALUE_0 = new IndexedKindT2(0);
    public static final IndexedKindT2 VALUE_1 = new IndexedKindT2(1);
    public static final IndexedKindT2 VALUE_2 = new IndexedKindT2(2);
    public static final IndexedKindT2 VALUE_3 = new IndexedKindT2(3);
    public static final IndexedKindT2 VALUE_4 = new IndexedKindT2(4);
    static {
        // Runs after the five constants exist.
        BitFlags.nameStaticFields(IndexedKindT2.class);
    }

    protected IndexedKindT2() {}

    private IndexedKindT2(int value) {
        super(value);
    }
}
