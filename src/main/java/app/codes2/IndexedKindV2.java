/*
 * Defines four shared BitFlags instances holding the ints 0 through 3; no keyword aliases are
 * declared.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class IndexedKindV2 extends BitFlags<IndexedKindV2> {
    public static final IndexedKindV2 VALUE_0 = new IndexedKindV2(0);
    public static final IndexedKindV2 VALUE_1 = new IndexedKindV2(1);
    public static final IndexedKindV2 VALUE_2 = new IndexedKindV2(2);
    public static final IndexedKindV2 VALUE_3 = new IndexedKindV2(3);
    static {
        // Static initializers run in order, so this sees all four constants set.
        BitFlags.nameStaticFields(IndexedKindV2.class);
    }

    protected IndexedKindV2() {}

    private IndexedKindV2(int value) {
        super(value);
    }
}
