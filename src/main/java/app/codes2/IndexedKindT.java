/*
 * Defines two shared BitFlags instances, ints 0 and 1, aliased as NORMAL and BREAK_WORD.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class IndexedKindT extends BitFlags<IndexedKindT> {
    public static final IndexedKindT VALUE_0 = new IndexedKindT(0);
    public static final IndexedKindT VALUE_1 = new IndexedKindT(1);

    // Keyword names of the values above.
    public static final IndexedKindT NORMAL = VALUE_0;
    /**
     * BREAK_WORD is the same object as VALUE_1, so it carries the int 1.
     */
    public static final IndexedKindT BREAK_WORD = VALUE_1;
    static {
        BitFlags.nameStaticFields(IndexedKindT.class);
    }

    protected IndexedKindT() {}

    private IndexedKindT(int value) {
        super(value);
    }
}
