/*
 * Defines two shared BitFlags instances holding the ints 0 and 1, with no keyword aliases.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class IndexedKindV0 extends BitFlags<IndexedKindV0> {
    public static final IndexedKindV0 VALUE_0 = new IndexedKindV0(0);
    public static final IndexedKindV0 VALUE_1 = new IndexedKindV0(1);
    static {
        BitFlags.nameStaticFields(IndexedKindV0.class);
    }

    protected IndexedKindV0() {}

    /**
     * Only the two fields above call this.
     */
    private IndexedKindV0(int value) {
        super(value);
    }
}
