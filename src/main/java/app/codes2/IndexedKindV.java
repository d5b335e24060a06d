/*
 * Defines six shared BitFlags instances with the ints 0 through 5 and no keyword aliases.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class IndexedKindV extends BitFlags<IndexedKindV> {
    public static final IndexedKindV VALUE_0 = new IndexedKindV(0);
    public static final IndexedKindV VALUE_1 = new IndexedKindV(1);
    public static final IndexedKindV VALUE_2 = new IndexedKindV(2);
    public static final IndexedKindV VALUE_3 = new IndexedKindV(3);
    public static final IndexedKindV VALUE_4 = new IndexedKindV(4);
    public static final IndexedKindV VALUE_5 = new IndexedKindV(5);
    static {
        BitFlags.nameStaticFields(IndexedKindV.class);
    }

    /**
     * Public no-argument constructor; any instance made here is a fresh object, never == to a
     * VALUE_n field.
     */
    public IndexedKindV() {}

    private IndexedKindV(int value) {
        super(value);
    }
}
