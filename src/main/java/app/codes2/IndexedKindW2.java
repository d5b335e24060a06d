/*
 * Defines two shared BitFlags instances, ints 0 and 1, aliased PROGRESSIVE and INTERLACE.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class IndexedKindW2 extends BitFlags<IndexedKindW2> {
    public static final IndexedKindW2 VALUE_0 = new IndexedKindW2(0);
    public static final IndexedKindW2 VALUE_1 = new IndexedKindW2(1);

    // Keyword names of the values above.
    public static final IndexedKindW2 PROGRESSIVE = VALUE_0;
    /**
     * INTERLACE is VALUE_1, the same object, so it carries 1.
     */
    public static final IndexedKindW2 INTERLACE = VALUE_1;
    static {
        BitFlags.nameStaticFields(IndexedKindW2.class);
    }

    protected IndexedKindW2() {}

    private IndexedKindW2(int value) {
        super(value);
    }
}
