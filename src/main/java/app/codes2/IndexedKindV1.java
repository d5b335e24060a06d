/*
 * Defines four shared BitFlags instances with the ints 0 to 3, bound to the aliases VISIBLE,
 * HIDDEN, SCROLL and AUTO.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class IndexedKindV1 extends BitFlags<IndexedKindV1> {
    public static final IndexedKindV1 VALUE_0 = new IndexedKindV1(0);
    public static final IndexedKindV1 VALUE_1 = new IndexedKindV1(1);
    public static final IndexedKindV1 VALUE_2 = new IndexedKindV1(2);
    public static final IndexedKindV1 VALUE_3 = new IndexedKindV1(3);

    // Keyword names of the values above.
    public static final IndexedKindV1 VISIBLE = VALUE_0;
    public static final IndexedKindV1 HIDDEN = VALUE_1;
    public static final IndexedKindV1 SCROLL = VALUE_2;
    /**
     * AUTO is the last alias and the same object as VALUE_3, so it carries 3.
     */
    public static final IndexedKindV1 AUTO = VALUE_3;
    static {
        BitFlags.nameStaticFields(IndexedKindV1.class);
    }

    protected IndexedKindV1() {}

    private IndexedKindV1(int value) {
        super(value);
    }
}
