/*
 * Defines three shared BitFlags instances holding 0, 1 and 2, aliased NORMAL, SUB and SUPER.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class IndexedKindX1 extends BitFlags<IndexedKindX1> {
    public static final IndexedKindX1 VALUE_0 = new IndexedKindX1(0);
    public static final IndexedKindX1 VALUE_1 = new IndexedKindX1(1);
    public static final IndexedKindX1 VALUE_2 = new IndexedKindX1(2);

    // Keyword names of the values above.
    public static final IndexedKindX1 NORMAL = VALUE_0;
    public static final IndexedKindX1 SUB = VALUE_1;
    public static final IndexedKindX1 SUPER = VALUE_2;
    static {
        BitFlags.nameStaticFields(IndexedKindX1.class);
    }

    /**
     * Public no-argument constructor; the three constants come only from the private int
     * constructor below.
     */
    public IndexedKindX1() {}

    private IndexedKindX1(int value) {
        super(value);
    }
}
