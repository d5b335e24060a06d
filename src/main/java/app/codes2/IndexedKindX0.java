/*
 * Defines two shared BitFlags instances, ints 0 and 1, aliased FIXED and AUTO.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class IndexedKindX0 extends BitFlags<IndexedKindX0> {
    public static final IndexedKindX0 VALUE_0 = new IndexedKindX0(0);
    public static final IndexedKindX0 VALUE_1 = new IndexedKindX0(1);

    // Keyword names of the values above.
    public static final IndexedKindX0 FIXED = VALUE_0;
    /**
     * AUTO is the same object as VALUE_1, so it carries 1 and == VALUE_1 holds.
     */
    public static final IndexedKindX0 AUTO = VALUE_1;
    static {
        BitFlags.nameStaticFields(IndexedKindX0.class);
    }

    protected IndexedKindX0() {}

    private IndexedKindX0(int value) {
        super(value);
    }
}
