/*
 * Defines five shared BitFlags instances with the ints 0 through 4, aliased CURRENT, ROOT, PARENT,
 * NEW and MODAL in that order.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class IndexedKindY1 extends BitFlags<IndexedKindY1> {
    public static final IndexedKindY1 VALUE_0 = new IndexedKindY1(0);
    public static final IndexedKindY1 VALUE_1 = new IndexedKindY1(1);
    public static final IndexedKindY1 VALUE_2 = new IndexedKindY1(2);
    public static final IndexedKindY1 VALUE_3 = new IndexedKindY1(3);
    public static final IndexedKindY1 VALUE_4 = new IndexedKindY1(4);

    // Keyword names of the values above.
    public static final IndexedKindY1 CURRENT = VALUE_0;
    /**
     * Aliases are the same objects as the numbered fields, so MODAL == VALUE_4 and carries 4.
     */
    public static final IndexedKindY1 ROOT = VALUE_1;
    public static final IndexedKindY1 PARENT = VALUE_2;
    public static final IndexedKindY1 NEW = VALUE_3;
    public static final IndexedKindY1 MODAL = VALUE_4;
    static {
        BitFlags.nameStaticFields(IndexedKindY1.class);
    }

    /**
     * Public; instances made here are new objects, never == to any constant above.
     */
    public IndexedKindY1() {}

    private IndexedKindY1(int value) {
        super(value);
    }
}
