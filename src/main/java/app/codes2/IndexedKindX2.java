/*
 * Defines five shared BitFlags instances carrying the ints 0 through 4, each bound to one keyword
 * alias in the same order.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class IndexedKindX2 extends BitFlags<IndexedKindX2> {
    public static final IndexedKindX2 VALUE_0 = new IndexedKindX2(0);
    public static final IndexedKindX2 VALUE_1 = new IndexedKindX2(1);
    public static final IndexedKindX2 VALUE_2 = new IndexedKindX2(2);
    public static final IndexedKindX2 VALUE_3 = new IndexedKindX2(3);
    public static final IndexedKindX2 VALUE_4 = new IndexedKindX2(4);

    // Keyword names of the values above.
    public static final IndexedKindX2 NORMAL = VALUE_0;
    /**
     * Mapping follows declaration order: NORMAL 0, SPELL_OUT 1, DIGITS 2, LITERAL_PUNCTUATION 3,
     * NO_PUNCTUATION 4; each alias shares identity with its VALUE_n.
     */
    public static final IndexedKindX2 SPELL_OUT = VALUE_1;
    public static final IndexedKindX2 DIGITS = VALUE_2;
    public static final IndexedKindX2 LITERAL_PUNCTUATION = VALUE_3;
    public static final IndexedKindX2 NO_PUNCTUATION = VALUE_4;
    static {
        BitFlags.nameStaticFields(IndexedKindX2.class);
    }

    protected IndexedKindX2() {}

    private IndexedKindX2(int value) {
        super(value);
    }
}
