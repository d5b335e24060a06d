/*
 * Defines two shared BitFlags instances, ints 0 and 1, aliased as REVERSE and FORWARD
 * respectively.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class IndexedKindU extends BitFlags<IndexedKindU> {
    public static final IndexedKindU VALUE_0 = new IndexedKindU(0);
    public static final IndexedKindU VALUE_1 = new IndexedKindU(1);

    // Keyword names of the values above.
    public static final IndexedKindU REVERSE = VALUE_0;
    /**
     * FORWARD is VALUE_1, so it holds 1 while REVERSE holds 0.
     */
    public static final IndexedKindU FORWARD = VALUE_1;
    static {
        BitFlags.nameStaticFields(IndexedKindU.class);
    }

    protected IndexedKindU() {}

    private IndexedKindU(int value) {
        super(value);
    }
}
