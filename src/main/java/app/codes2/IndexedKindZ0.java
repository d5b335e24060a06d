/*
 * Defines three shared BitFlags instances with the ints 0 to 2, aliased COLLAPSE, PRESERVE and
 * PRESERVE_BREAKS.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class IndexedKindZ0 extends BitFlags<IndexedKindZ0> {
    public static final IndexedKindZ0 VALUE_0 = new IndexedKindZ0(0);
    public static final IndexedKindZ0 VALUE_1 = new IndexedKindZ0(1);
    public static final IndexedKindZ0 VALUE_2 = new IndexedKindZ0(2);

    // Keyword names of the values above.
    public static final IndexedKindZ0 COLLAPSE = VALUE_0;
    public static final IndexedKindZ0 PRESERVE = VALUE_1;
    /**
     * PRESERVE_BREAKS is the same object as VALUE_2, so it carries 2.
     */
    public static final IndexedKindZ0 PRESERVE_BREAKS = VALUE_2;
    static {
        BitFlags.nameStaticFields(IndexedKindZ0.class);
    }

    protected IndexedKindZ0() {}

    /**
     * Private: only the three field initializers call it.
     */
    private IndexedKindZ0(int value) {
        super(value);
    }
}
