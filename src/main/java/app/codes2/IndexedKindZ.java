/*
 * Defines three shared BitFlags instances carrying the ints 0, 1 and 2, with no keyword aliases.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class IndexedKindZ extends BitFlags<IndexedKindZ> {
    public static final IndexedKindZ VALUE_0 = new IndexedKindZ(0);
    public static final IndexedKindZ VALUE_1 = new IndexedKindZ(1);
    public static final IndexedKindZ VALUE_2 = new IndexedKindZ(2);
    static {
        BitFlags.nameStaticFields(IndexedKindZ.class);
    }

    /**
     * Only this package can call it, since the class is final.
     */
    protected IndexedKindZ() {}

    private IndexedKindZ(int value) {
        super(value);
    }
}
