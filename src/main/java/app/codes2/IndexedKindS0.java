/*
 * Builds nine shared BitFlags instances holding the ints 0 through 8 in declaration order, then
 * binds a keyword alias to each; the static block hands the class to BitFlags only after every
 * field is set.
 */
package app.codes2;

import a.a.a.x5.b.a.convert.BitFlags;

public final class IndexedKindS0 extends BitFlags<IndexedKindS0> {
    public static final IndexedKindS0 VALUE_0 = new IndexedKindS0(0);
    public static final IndexedKindS0 VALUE_1 = new IndexedKindS0(1);
    public static final IndexedKindS0 VALUE_2 = new IndexedKindS0(2);
    public static final IndexedKindS0 VALUE_3 = new IndexedKindS0(3);
    public static final IndexedKindS0 VALUE_4 = new IndexedKindS0(4);
    public static final IndexedKindS0 VALUE_5 = new IndexedKindS0(5);
    public static final IndexedKindS0 VALUE_6 = new IndexedKindS0(6);
    public static final IndexedKindS0 VALUE_7 = new IndexedKindS0(7);
    public static final IndexedKindS0 VALUE_8 = new IndexedKindS0(8);

    // Keyword names of the values above.
    public static final IndexedKindS0 NORMAL = VALUE_0;
    /**
     * Each alias is the same object as its VALUE_n field, so == holds between them; for example
     * TABULAR_NUMS is VALUE_4 and carries the int 4.
     */
    public static final IndexedKindS0 LINING_NUMS = VALUE_1;
    public static final IndexedKindS0 OLDSTYLE_NUMS = VALUE_2;
    public static final IndexedKindS0 PROPORTIONAL_NUMS = VALUE_3;
    public static final IndexedKindS0 TABULAR_NUMS = VALUE_4;
    public static final IndexedKindS0 DIAGONAL_FRACTIONS = VALUE_5;
    public static final IndexedKindS0 STACKED_FRACTIONS = VALUE_6;
    public static final IndexedKindS0 ORDINAL = VALUE_7;
    public static final IndexedKindS0 SLASHED_ZERO = VALUE_8;
    static {
        BitFlags.nameStaticFields(IndexedKindS0.class);
    }

    protected IndexedKindS0() {}

    /**
     * Private, so the nine numbered instances are the only ones built with an explicit int.
     */
    private IndexedKindS0(int value) {
        super(value);
    }
}
